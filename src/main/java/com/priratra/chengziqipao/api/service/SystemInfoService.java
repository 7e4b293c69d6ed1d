/*
 * Requests the initial system info for this app and applies what the server returns. getSystemInfo
 * builds the body from the package name and a channel number read from string resources, then
 * posts it, passing the token from TokenManager when one is stored. handleResponse parses the
 * reply with Gson; on code 200 or 0 it stores the response in MyApplication, applies server ad ids
 * to AdPlacementStore, triggers the application's SDK initializer and sets the user ad config
 * before calling onSuccess. Apart from the null-callback and missing-package cases, every failure
 * calls onError and then the fallback, so the initializer is still triggered.
 */
package com.priratra.chengziqipao.api.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.priratra.chengziqipao.AdConfig;
import com.priratra.chengziqipao.AdPlacementStore;
import com.priratra.chengziqipao.MyApplication;
import com.priratra.chengziqipao.R;
import com.priratra.chengziqipao.api.manager.TokenManager;
import com.priratra.chengziqipao.api.model.SystemInfoRequest;
import com.priratra.chengziqipao.api.model.SystemInfoResponse;
import com.priratra.chengziqipao.api.util.HttpUtil;

/**
 * 系统初始信息服务
 * 请求系统初始信息API，保存并应用广告配置信息
 */
public class SystemInfoService {
    
    private static final String TAG = "SystemInfoService";
    /**
     * Used for string resources, the package manager and TokenManager.
     */
    private Context context;
    /**
     * One instance serializes requests and parses responses.
     */
    private Gson gson;
    
    public SystemInfoService(Context context) {
        this.context = context;
        this.gson = new Gson();
    }
    
    /**
     * 系统信息获取结果回调接口
     */
    public interface SystemInfoCallback {
        /**
         * Receives the parsed response when the code is 200 or 0; otherwise a message describing
         * the failed step.
         */
        void onSuccess(SystemInfoResponse response);
        void onError(String error);
    }
    
    /**
     * 获取系统初始信息
     * @param callback 回调接口
     */
    public void getSystemInfo(SystemInfoCallback callback) {
        // A null callback stops here, before any request or SDK initialization.
        if (callback == null) {
            Log.e(TAG, "Callback cannot be null");
            return;
        }
        
        try {
            String packageName = getAppPackageName();
            // Unlike the other failures, this one returns without triggering the SDK fallback.
            if (packageName == null) {
                callback.onError("无法获取应用包名");
                return;
            }
            
            // 从 strings.xml 获取渠道号
            int channel = Integer.parseInt(context.getString(R.string.channel));
            Log.i(TAG, "使用 channel 配置：" + channel);
            
            // 构建请求
            SystemInfoRequest request = new SystemInfoRequest(packageName, channel);
            String requestBody = gson.toJson(request);
            
            Log.i(TAG, "=== 开始获取系统初始信息 ===");
            Log.i(TAG, "请求URL: https://api.service.example/api/novel/system/loadingInitialSystemInfo");
            Log.i(TAG, "请求体: " + requestBody);
            
            // 获取已保存的Token
            TokenManager tokenManager = TokenManager.getInstance(context);
            String token = tokenManager.getToken();
            
            // Both branches post the same body to the same endpoint with identical handlers; only
            // whether the token is passed differs.
            if (token == null || token.isEmpty()) {
                Log.w(TAG, "未找到有效Token，使用普通请求");
                HttpUtil.postJson("https://api.service.example/api/novel/system/loadingInitialSystemInfo", requestBody, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        handleResponse(responseBody, callback);
                    }
                    
                    @Override
                    public void onError(int code, String message) {
                        // The HTTP error code and server message are folded into one string for
                        // the caller.
                        Log.e(TAG, "系统初始信息获取失败，错误码: " + code + ", 错误信息: " + message);
                        callback.onError("请求失败 [" + code + "]: " + message);
                        fallbackInitTakuSDK();
                    }
                    
                    @Override
                    public void onFailure(Exception error) {
                        Log.e(TAG, "系统初始信息请求失败: " + error.getMessage(), error);
                        callback.onError("网络请求失败: " + error.getMessage());
                        fallbackInitTakuSDK();
                    }
                });
            } else {
                Log.i(TAG, "使用Token发起请求");
                HttpUtil.postJsonWithToken("https://api.service.example/api/novel/system/loadingInitialSystemInfo", requestBody, token, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        handleResponse(responseBody, callback);
                    }
                    
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "系统初始信息获取失败，错误码: " + code + ", 错误信息: " + message);
                        callback.onError("请求失败 [" + code + "]: " + message);
                        fallbackInitTakuSDK();
                    }
                    
                    @Override
                    public void onFailure(Exception error) {
                        Log.e(TAG, "系统初始信息请求失败: " + error.getMessage(), error);
                        callback.onError("网络请求失败: " + error.getMessage());
                        fallbackInitTakuSDK();
                    }
                });
            }
            
        } catch (Exception e) {
            Log.e(TAG, "构造系统初始信息请求失败: " + e.getMessage(), e);
            callback.onError("构造请求失败: " + e.getMessage());
            fallbackInitTakuSDK();
        }
    }
    
    /**
     * 处理API响应
     */
    private void handleResponse(String responseBody, SystemInfoCallback callback) {
        try {
            Log.i(TAG, "=== 系统初始信息API响应 ===");
            Log.i(TAG, "响应体: " + responseBody);
            Log.i(TAG, "========================");
            // Gson returns null for an empty body; the getCode call below then throws and the
            // catch reports a parse failure.
            SystemInfoResponse response = gson.fromJson(responseBody, SystemInfoResponse.class);
            
            Log.i(TAG, "响应码: " + response.getCode());
            Log.i(TAG, "响应消息: " + response.getMessage());
            
            // code=200 或 code=0 都算成功
            if (response.getCode() == 200 || response.getCode() == 0) {
                Log.i(TAG, "✅ 系统初始信息获取成功");
                // Stored before the ad ids are applied, so MyApplication holds the response even
                // if later steps fail.
                MyApplication.setSystemInfoResponse(response);
                
                // 先应用服务端广告ID，再触发 Taku SDK 初始化
                try {
                    // Wrapped separately so a failure here still lets SDK initialization and the
                    // callback run.
                    applyServerAdConfig(response);
                } catch (Exception e) {
                    Log.e(TAG, "应用服务端广告ID异常，但不影响主流程", e);
                }
                
                // 触发 Taku SDK 初始化
                try {
                    MyApplication.getContext().initTakuSDKAfterServerConfig();
                    Log.i(TAG, "✅ Taku SDK 初始化已触发（服务端广告ID就绪后）");
                } catch (Exception e) {
                    Log.e(TAG, "❌ 触发 Taku SDK 初始化失败", e);
                }
                
                // A response without data still counts as success and reaches onSuccess.
                if (response.getData() != null) {
                    // The normal-user config takes precedence; the member config is used only when
                    // the normal one is null.
                    SystemInfoResponse.UserAdConfig userAdConfig = response.getData().getUserAdConfigNormal();
                    if (userAdConfig == null) {
                        userAdConfig = response.getData().getUserAdConfigMember();
                    }
                    if (userAdConfig != null) {
                        AdConfig.setCurrentUserAdConfig(userAdConfig);
                        Log.i(TAG, "用户广告配置已更新 (userType=" + userAdConfig.getUserType() + ")");
                    } else {
                        // In this case AdConfig.setCurrentUserAdConfig is not called.
                        Log.w(TAG, "⚠️ 服务器返回了 data 但 userAdConfigNormal 和 userAdConfigMember 均为 null");
                    }
                }
                
                // An exception thrown by onSuccess is caught below, which then also calls onError
                // and the fallback after the success path already ran.
                callback.onSuccess(response);
            } else {
                Log.e(TAG, "❌ 系统初始信息获取失败");
                Log.e(TAG, "错误码: " + response.getCode());
                Log.e(TAG, "错误消息: " + response.getMessage());
                // Non-success codes report the server's message and still trigger initialization
                // through the fallback.
                callback.onError("API返回错误: " + response.getMessage());
                fallbackInitTakuSDK();
            }
            
        } catch (Exception e) {
            Log.e(TAG, "解析系统初始信息响应失败: " + e.getMessage(), e);
            callback.onError("解析响应失败: " + e.getMessage());
            fallbackInitTakuSDK();
        }
    }
    
    /**
     * 将服务端返回的广告ID应用到 PlacementIdUtil
     * 服务端未返回 AdInfo 时不覆盖，广告ID 保持使用本地 placementId.json
     */
    private void applyServerAdConfig(SystemInfoResponse response) {
        try {
            if (response.getData() != null && response.getData().getAd() != null) {
                // 服务端返回了 AdInfo
                SystemInfoResponse.SystemInfoAd adInfo = response.getData().getAd();
                Log.i(TAG, "=== 将服务端广告ID应用到 PlacementIdUtil ===");
                
                adInfo.getFeedId();
                // 用服务端返回的广告ID覆盖本地默认值
                AdPlacementStore.applyPlacementIds(
                    adInfo.getAppId(),           // Taku APP ID
                    adInfo.getTakuKey(),         // Taku SDK 密钥
                    adInfo.getSplashId(),        // 开屏广告 ID
                    adInfo.getRewardId(),        // 激励视频 ID
                    adInfo.getInterstitialId(),  // 插页广告 ID
                    adInfo.getBannerId()         // 横幅广告 ID
                );
                
                Log.i(TAG, "=== 服务端广告ID应用完成 ===");
            } else {
                Log.i(TAG, "服务端未返回 AdInfo，广告ID保持使用本地 placementId.json");
            }
        } catch (Exception e) {
            Log.e(TAG, "应用服务端广告ID异常", e);
        }
    }
    
    /**
     * 降级方案：服务端接口失败时，使用本地配置触发 Taku SDK 初始化
     */
    private void fallbackInitTakuSDK() {
        // Exceptions are only logged, so callers of the fallback never see an initialization
        // failure.
        try {
            MyApplication.getContext().initTakuSDKAfterServerConfig();
            Log.i(TAG, "✅ Taku SDK 初始化已触发（降级使用本地配置）");
        } catch (Exception e) {
            Log.e(TAG, "❌ 降级触发 Taku SDK 初始化失败", e);
        }
    }
    
    /**
     * 获取应用包名
     */
    private String getAppPackageName() {
        // Looks up this app's own package, so the returned name matches context.getPackageName();
        // null is returned only on NameNotFoundException.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取包名失败", e);
            return null;
        }
    }
}
