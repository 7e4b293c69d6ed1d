/*
 * Fetches the ad configuration by posting an empty JSON object through HttpUtil.postJson, with no
 * token, and hands the outcome to an AdConfigCallback. The response body is parsed into
 * AdConfigResponse; an HTTP error, a transport failure, a parse error or a non-200 code each reach
 * the caller as a single error string.
 */
package com.priratra.chengziqipao.api.service;

import android.util.Log;

import com.priratra.chengziqipao.api.model.AdConfigResponse;
import com.priratra.chengziqipao.api.util.HttpUtil;

/**
 * 广告配置数据请求服务
 */
public class AdvertisementService {
    
    private static final String TAG = "AdvertisementService";
    
    /**
     * A null callback is allowed; each branch checks it before calling.
     */
    public interface AdConfigCallback {
        void onSuccess(AdConfigResponse response);
        void onError(String error);
    }
    
    /**
     * 获取广告配置数据（无需登录）
     * 
     * @param callback 回调接口
     */
    public void getAdConfig(AdConfigCallback callback) {
        // 使用 System 分类下的 loadAdvertisementConfiguration
        String url = "https://api.service.example/api/novel/system/loadAdvertisementConfiguration";
        
        Log.d(TAG, "获取广告配置(无需Token): " + url);
        
        // 请求体为空 JSON
        String requestBody = "{}";
        
        // 发送无需Token的POST请求
        HttpUtil.postJson(url, requestBody, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    AdConfigResponse response = HttpUtil.fromJson(responseBody, AdConfigResponse.class);
                    
                    // A null parse result or any code other than 200 goes to onError with a fixed
                    // message.
                    if (response != null && response.getCode() == 200) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("获取广告配置失败");
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析广告配置失败", e);
                    if (callback != null) {
                        callback.onError("解析广告配置失败: " + e.getMessage());
                    }
                }
            }
            
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "获取广告配置错误: " + code + " " + message);
                if (callback != null) {
                    callback.onError("错误码: " + code + ", 信息: " + message);
                }
            }
            
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "获取广告配置请求失败", e);
                if (callback != null) {
                    callback.onError("网络请求失败: " + e.getMessage());
                }
            }
        });
    }
}
