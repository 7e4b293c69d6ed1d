/*
 * Wraps the backend user endpoints: login with a bounded retry, two token checks, a user-info
 * lookup, open and close app reports, and an ad-config fetch. Each call goes through HttpUtil and
 * answers asynchronously through a caller-supplied callback, and any of these callbacks may be
 * null. TokenManager is the shared state: login and loginValidAndUmid write the token,
 * validateToken may clear it, and the other calls read it before sending. A successful login
 * starts the open-app report once per loaded class. The id that report returns is kept in
 * SharedPreferences so callCloseApp can send it later.
 */
package com.priratra.chengziqipao.api.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.priratra.chengziqipao.AdConfig;
import com.priratra.chengziqipao.api.manager.TokenManager;
import com.priratra.chengziqipao.api.model.AdConfigResponse;
import com.priratra.chengziqipao.api.model.CommonResponse;
import com.priratra.chengziqipao.api.model.LoginRequest;
import com.priratra.chengziqipao.api.model.LoginResponse;
import com.priratra.chengziqipao.api.util.HttpUtil;

// 用户服务类 - 处理用户相关的 API 调用
public class UserService {
    private static final String TAG = "UserService";
    /**
     * This caps retries, not attempts: with a value of 3, one login call sends at most four
     * requests before it gives up.
     */
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    /**
     * This is the base step of a linear backoff. Retry n (1-based) waits n times this value, so
     * the three retries wait 2000, 4000 and 6000 ms, or 12000 ms in total.
     */
    private static final long RETRY_DELAY_MS = 2000; // 重试延迟（毫秒）
    // 静态标志位，确保打开 APP 接口只调用一次
    private static boolean hasCalledOpenApp = false;
    /**
     * Held so the open-app and close-app calls can reach SharedPreferences.
     */
    private Context context;
    /**
     * Read before every authenticated request; login and loginValidAndUmid write it, and
     * validateToken clears it when the server rejects the token.
     */
    private TokenManager tokenManager;
    
    /**
     * Sends nothing over the network; it only stores the context and obtains a TokenManager
     * through getInstance.
     */
    public UserService(Context context) {
        this.context = context;
        this.tokenManager = TokenManager.getInstance(context);
    }
    
    /**
     * 登录接口结果回调（返回完整的 LoginResponse）
     */
    public interface LoginCallback {
        /**
         * By the time this runs, saveToken has already been called with the same response and the
         * open-app report has been started.
         */
        void onSuccess(LoginResponse loginResponse);
        /**
         * The message is prefixed with the stage that failed, and HTTP errors carry their status
         * code in brackets.
         */
        void onError(String errorMessage);
    }
    
    /**
     * Token 有效性校验接口结果回调
     */
    public interface TokenValidCallback {
        void onValid();      // Token仍有效，可直接使用
        /**
         * Network failures and parse errors land here too, so a caller cannot tell a rejected
         * token from an unreachable server.
         */
        void onInvalid();    // Token无效或已过期，需要重新登录
    }
    
    /**
     * 登录验证并获取 Token 接口结果回调
     */
    public interface LoginValidCallback {
        /**
         * Called only when the body code is 200; the token inside has already been saved if it is
         * non-empty.
         */
        void onSuccess(LoginResponse loginResponse);
        /**
         * For a non-200 body code this receives the server's own message; otherwise it receives a
         * status code or exception text.
         */
        void onError(String errorMessage);
    }
    
    /**
     * 获取用户信息接口回调
     */
    public interface FindUserInfoCallback {
        /**
         * The raw body is handed over unparsed, so the caller must interpret its code and fields.
         */
        void onSuccess(String responseBody);
        /**
         * For HTTP errors only the bracketed status code arrives; the server's error text is
         * dropped.
         */
        void onError(String errorMessage);
    }
    
    /**
     * 登录接口（支持完整的请求参数）
     * 成功后自动将 Token 等信息存储到 TokenManager
     * 如果返回错误"该设备正在同步中，请稍后重试"，将自动重试（递增间隔）
     */
    public void login(String oaid, String umid, String boxId, int loginType, int adId, LoginCallback callback) {
        // Starts the attempt chain at retry count zero, and loginWithRetry counts upward from
        // there.
        loginWithRetry(oaid, umid, boxId, loginType, adId, callback, 0);
    }
    
    /**
     * 带重试机制的登录接口
     */
    private void loginWithRetry(String oaid, String umid, String boxId, int loginType, int adId, LoginCallback callback, int retryCount) {
        // This catch covers building and sending the request; problems with the response arrive
        // through the HttpCallback instead.
        try {
            // 记录调用前的完整参数
            Log.d(TAG, "登录(重试次数:" + retryCount + ") - oaid: " + oaid + ", umid: " + umid + ", boxId: " + boxId + ", loginType: " + loginType + ", adId: " + adId);
            
            // 构造请求参数 DTO
            LoginRequest requestDto = new LoginRequest(oaid, umid, boxId, loginType);
            // adId is set separately because the four-argument constructor does not take it.
            requestDto.setAdId(adId);
            
            // 转换为 JSON
            String jsonRequest = HttpUtil.toJson(requestDto);
            Log.d(TAG, "登录请求 JSON: " + jsonRequest);
            
            // 发送 HTTP 请求
            HttpUtil.postJson("https://backend.example/api/novel/login/new/login", jsonRequest, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    // An exception from parsing, saveToken or the caller's own onSuccess ends in
                    // onError with the exception text.
                    try {
                        Log.i(TAG, "=== 登录接口响应 ===");
                        // 注意：不打印 Token 等敏感信息到日志
                        Log.i(TAG, "原始响应长度：" + (responseBody == null ? 0 : responseBody.length()));
                        
                        // 将响应体解析为 LoginResponse
                        LoginResponse loginResponse = HttpUtil.fromJson(responseBody, LoginResponse.class);
                        
                        // A null parse result is reported as an error rather than passed on to the
                        // caller.
                        if (loginResponse != null) {
                            Log.d(TAG, "登录响应：" + loginResponse.toString());
                            
                            // 检查是否需要重试（错误码 500 且消息为"该设备正在同步中，请稍后重试"）
                            if (loginResponse.getCode() == 500 && "该设备正在同步中，请稍后重试".equals(loginResponse.getMessage())) {
                                // Trace: a first sync reply has retryCount 0 and schedules retry 1
                                // after 2000 ms. Retries 2 and 3 wait 4000 and 6000 ms. A fourth
                                // sync reply sees retryCount 3 and fails.
                                if (retryCount < MAX_RETRY_COUNT) {
                                    // 递增重试间隔（使用 Handler 延迟执行）
                                    long delayMs = RETRY_DELAY_MS * (retryCount + 1);
                                    Log.w(TAG, "设备正在同步中，进行第 " + (retryCount + 1) + " 次重试");
                                    
                                    // 使用 Handler 延迟执行，保持 callback 上下文
                                    final int nextRetry = retryCount + 1;
                                    // The delayed retry runs on the main thread's looper,
                                    // whichever thread delivered this response.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reissues the whole request with the same arguments
                                            // and callback, so the caller hears only from the
                                            // final attempt of the chain.
                                            loginWithRetry(oaid, umid, boxId, loginType, adId, callback, nextRetry);
                                        }
                                    }, delayMs);
                                    // Returning here leaves the token untouched and keeps the
                                    // callback silent until the retry resolves.
                                    return; // 不继续处理，等待重试
                                } else {
                                    Log.e(TAG, "重试次数已达上限(" + MAX_RETRY_COUNT + ")，登录失败");
                                    if (callback != null) {
                                        // The caller sees this fixed timeout text, not the
                                        // server's own message.
                                        callback.onError("设备同步超时，请稍后重试");
                                    }
                                    return;
                                }
                            }
                            
                            // 正常成功或其他错误情况
                            // 自动将 Token 等信息保存到 TokenManager
                            tokenManager.saveToken(loginResponse);
                            Log.d(TAG, "Token 已自动保存到 TokenManager");
                            Log.d(TAG, "风险状态：" + loginResponse.getRiskStatus());
                            Log.d(TAG, "扣量标识：" + loginResponse.getDeduction());
                            
                            // 登录成功后，自动调用打开 APP 接口
                            callOpenAppAfterLogin();
                            
                            // 回调成功
                            if (callback != null) {
                                // Every parsed response except the sync case reaches this point,
                                // whatever its code, after saveToken and callOpenAppAfterLogin
                                // have run.
                                callback.onSuccess(loginResponse);
                            }
                        } else {
                            Log.e(TAG, "登录响应解析为空");
                            if (callback != null) {
                                callback.onError("登录响应解析为空");
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析登录响应失败：" + e.getMessage(), e);
                        if (callback != null) {
                            callback.onError("解析响应失败：" + e.getMessage());
                        }
                    }
                }
                
                @Override
                public void onError(int statusCode, String errorMessage) {
                    // HTTP-level errors are passed through without a retry; only the sync message
                    // inside a parsed body triggers one.
                    Log.e(TAG, "登录失败，错误码：" + statusCode + ", 错误信息：" + errorMessage);
                    if (callback != null) {
                        callback.onError("登录失败 [" + statusCode + "]: " + errorMessage);
                    }
                }
                
                @Override
                public void onFailure(Exception e) {
                    // Transport exceptions are not retried either.
                    Log.e(TAG, "登录请求失败：" + e.getMessage(), e);
                    if (callback != null) {
                        callback.onError("网络请求失败：" + e.getMessage());
                    }
                }
            });
            
        } catch (Exception e) {
            // Failures in JSON building or in starting the request end here, and no retry is
            // scheduled.
            Log.e(TAG, "构造登录请求失败：" + e.getMessage(), e);
            if (callback != null) {
                callback.onError("构造请求失败：" + e.getMessage());
            }
        }
    }
    
    /**
     * 获取用户信息接口
     * 通过 Token 认证获取当前用户的详细信息
     */
    public void findUserInfo(FindUserInfoCallback callback) {
        // Fails fast with no network call when no token is stored.
        try {
            String token = tokenManager.getToken();
            if (token == null || token.isEmpty()) {
                Log.w(TAG, "Token为空，无法获取用户信息");
                if (callback != null) {
                    callback.onError("Token为空");
                }
                return;
            }
            
            // 使用绝对地址
            String url = "https://backend.example/api/novel/user/findUserInfo";
            Log.d(TAG, "findUserInfo: " + url);
            
            // Sends an empty JSON object, so the token is the only thing that identifies the user.
            HttpUtil.postJsonWithToken(url, "{}", token, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    Log.i(TAG, "用户信息响应：" + responseBody);
                    if (callback != null) {
                        // The body is forwarded even when it carries a non-200 code, because
                        // nothing is parsed here.
                        callback.onSuccess(responseBody);
                    }
                }
                
                @Override
                public void onError(int statusCode, String errorMessage) {
                    Log.e(TAG, "获取用户信息失败，错误码：" + statusCode);
                    if (callback != null) {
                        callback.onError("获取用户信息失败 [" + statusCode + "]");
                    }
                }
                
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "获取用户信息失败：" + e.getMessage(), e);
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "获取用户信息异常：" + e.getMessage(), e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
    
    /**
     * 便捷方法：使用 deviceId 和 adId 登录
     */
    public void loginWithDeviceIdAndAdId(String deviceId, int adId, LoginCallback callback) {
        // Only boxId and adId are filled; oaid and umid are sent as null, and loginType is fixed
        // at 2.
        login(null, null, deviceId, 2, adId, callback);
    }
    
    /**
     * Token 有效性校验（登录验证接口）
     * 使用 /api/novel/user/loginValidAndUmid 接口进行校验
     */
    public void validateToken(TokenValidCallback callback) {
        // A missing or empty token is reported as invalid without sending a request.
        try {
            String token = tokenManager.getToken();
            
            // 如果没有 Token，直接返回无效
            if (token == null || token.isEmpty()) {
                Log.d(TAG, "Token 为空，无需校验");
                if (callback != null) {
                    callback.onInvalid();
                }
                return;
            }
            
            // 使用 POST 请求调用 loginValidAndUmid 接口（不是 findUserInfo）
            String loginValidUrl = "https://backend.example/api/novel/user/loginValidAndUmid";
            Log.d(TAG, "开始校验 Token: " + loginValidUrl);
            
            // Uses the same endpoint as loginValidAndUmid, but here the reply only decides valid
            // or invalid, and any token it carries is not stored.
            HttpUtil.postJsonWithToken(loginValidUrl, "{}", token, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        // 响应中带有 Token，不打印响应内容
                        Log.d(TAG, "Token 校验响应长度：" + (responseBody == null ? 0 : responseBody.length()));
                        
                        // 将响应体解析为 CommonResponse
                        CommonResponse response = HttpUtil.fromJson(responseBody, CommonResponse.class);
                        
                        // Only a body code of 200 counts as valid; an HTTP success with any other
                        // code falls through to the clearing branch.
                        if (response != null && response.getCode() == 200) {
                            Log.d(TAG, "Token 校验通过，仍有效");
                            if (callback != null) {
                                callback.onValid();
                            }
                        } else {
                            // This branch is the only place the token is cleared; the error and
                            // failure paths below report invalid but keep the token.
                            Log.d(TAG, "Token 校验失败，需要重新登录");
                            // 清除无效的 Token
                            tokenManager.clearToken();
                            if (callback != null) {
                                callback.onInvalid();
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure reports invalid without clearing the stored token.
                        Log.e(TAG, "解析 Token 校验响应失败：" + e.getMessage());
                        if (callback != null) {
                            callback.onInvalid();
                        }
                    }
                }
                
                @Override
                public void onError(int statusCode, String errorMessage) {
                    Log.e(TAG, "Token 校验错误：" + statusCode + " " + errorMessage);
                    // 接口错误，可能是 Token 失效，返回需要重新登录
                    if (callback != null) {
                        callback.onInvalid();
                    }
                }
                
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "Token 校验请求失败：" + e.getMessage());
                    // 网络错误，返回无效，触发重新登录流程
                    if (callback != null) {
                        callback.onInvalid();
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Token 校验异常：" + e.getMessage());
            // 异常情况，返回无效
            if (callback != null) {
                // Exceptions thrown while starting the request also map to invalid and leave the
                // stored token as it was.
                callback.onInvalid();
            }
        }
    }

    /**
     * 登录验证并获取 Token
     */
    public void loginValidAndUmid(LoginValidCallback callback) {
        // Unlike validateToken, a missing token is reported as an error here, not as an invalid
        // result.
        try {
            String token = tokenManager.getToken();
            if (token == null || token.isEmpty()) {
                Log.w(TAG, "Token为空，跳过token校验");
                if (callback != null) {
                    callback.onError("Token为空");
                }
                return;
            }
            
            // 使用绝对地址
            String url = "https://backend.example/api/novel/user/loginValidAndUmid";
            Log.d(TAG, "loginValidAndUmid: " + url);
            
            // The reply is parsed as a full LoginResponse so that a refreshed token can be taken
            // from it.
            HttpUtil.postJsonWithToken(url, "{}", token, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        // 注意：不打印 Token 等敏感信息到日志
                        Log.i(TAG, "Token校验响应长度：" + (responseBody == null ? 0 : responseBody.length()));
                        LoginResponse loginResponse = HttpUtil.fromJson(responseBody, LoginResponse.class);
                        
                        // 与 validateToken 相同：响应体 code 不为 200 即校验失败（如 401 token无效）
                        if (loginResponse == null || loginResponse.getCode() != 200) {
                            // A null parse result gets a fixed message; otherwise the server's
                            // message is forwarded. The stored token is never cleared on this
                            // path.
                            if (callback != null) {
                                callback.onError(loginResponse != null ? loginResponse.getMessage() : "Token校验响应解析为空");
                            }
                            return;
                        }
                        
                        // The stored token is replaced only when the reply carries a non-empty
                        // one; otherwise the existing token stays.
                        if (loginResponse.getToken() != null && !loginResponse.getToken().isEmpty()) {
                            tokenManager.saveToken(loginResponse);
                        }
                        
                        if (callback != null) {
                            callback.onSuccess(loginResponse);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析Token校验响应失败：" + e.getMessage(), e);
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }
                
                @Override
                public void onError(int statusCode, String errorMessage) {
                    Log.e(TAG, "Token校验失败，错误码：" + statusCode);
                    if (callback != null) {
                        // Only the status code reaches the caller.
                        callback.onError("Token校验失败 [" + statusCode + "]");
                    }
                }
                
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "Token校验请求失败：" + e.getMessage(), e);
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "Token校验异常：" + e.getMessage(), e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
    
    
    /**
     * 登录成功后自动调用打开 APP 接口
     * 说明：此接口在登录成功后调用，并携带登录 Token
     */
    private void callOpenAppAfterLogin() {
        // Reads the token back from TokenManager right after login saved it. If none is there, the
        // call is skipped before the flag is set, so a later login can still send the report.
        try {
            String token = tokenManager.getToken();
            if (token == null || token.isEmpty()) {
                Log.w(TAG, "Token 为空，跳过打开APP 接口调用");
                return;
            }
            
            // 检查是否已经调用过，避免重复调用
            synchronized (UserService.class) {
                // The check and the set happen together under the class lock, so concurrent logins
                // on any UserService instance send at most one open-app request.
                if (hasCalledOpenApp) {
                    Log.d(TAG, "打开 APP 接口已调用过，不再重复调用");
                    return;
                }
                // 标记为已调用
                hasCalledOpenApp = true;
            }
            
            // The flag is already set at this point, so if this request fails, later logins do not
            // repeat it.
            Log.d(TAG, "=== 开始调用打开APP 接口 ===");
            String openAppUrl = "https://backend.example/api/novel/system/openApp";
            
            HttpUtil.postJsonWithToken(openAppUrl, "{}", token, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        Log.d(TAG, "打开APP 接口响应：" + responseBody);
                        
                        // 将响应体解析为 CommonResponse
                        CommonResponse response = HttpUtil.fromJson(responseBody, CommonResponse.class);
                        
                        // Only code 200 with a non-empty data string updates the stored id;
                        // otherwise any earlier open_app_id stays in place.
                        if (response != null && response.getCode() == 200) {
                            // 提取 data 字段（这是一个 ID）
                            String recordsId = response.getData();
                            Log.d(TAG, "打开APP 接口调用成功，返回的 ID: " + recordsId);
                            
                            // 保存到 SharedPreferences
                            if (recordsId != null && !recordsId.isEmpty()) {
                                // Written with apply under the same file and key that callCloseApp
                                // reads back.
                                context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("open_app_id", recordsId)
                                    .apply();
                                Log.d(TAG, "打开APP 的 ID 已保存到 SharedPreferences: " + recordsId);
                            }
                        } else {
                            Log.w(TAG, "打开APP 接口返回非成功状态：" + (response != null ? response.getCode() : "null"));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析打开APP 响应失败：" + e.getMessage(), e);
                    }
                }
                
                @Override
                public void onError(int statusCode, String errorMessage) {
                    // Failures here are only logged, because login has already reported success to
                    // its caller.
                    Log.e(TAG, "打开APP 接口响应错误，错误码：" + statusCode + ", 错误信息：" + errorMessage);
                }
                
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "打开APP 接口请求失败：" + e.getMessage(), e);
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "调用打开APP 接口异常：" + e.getMessage(), e);
        }
    }
    
    /**
     * 调用关闭 APP 接口
     * 传入打开 APP 返回的 ID
     */
    public void callCloseApp() {
        // Does nothing unless both an open-app id and a token are present. The read uses an empty
        // default, so a missing key falls into the empty check below.
        try {
            // 从 SharedPreferences 读取打开 APP 返回的 ID
            String recordsId = context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
                .getString("open_app_id", "");
            
            if (recordsId == null || recordsId.isEmpty()) {
                Log.w(TAG, "recordsId 为空，跳过关闭 APP 接口调用");
                return;
            }
            
            // 获取 Token
            String token = tokenManager.getToken();
            if (token == null || token.isEmpty()) {
                Log.w(TAG, "Token 为空，跳过关闭 APP 接口调用");
                return;
            }
            
            // 构造请求参数（转义引号和反斜杠，保证 JSON 合法）
            String escapedRecordsId = recordsId.replace("\\", "\\\\").replace("\"", "\\\"");
            // For the id 42, the body is {"recordsId":"42"}.
            String requestBody = "{\"recordsId\":\"" + escapedRecordsId + "\"}";
            
            Log.d(TAG, "=== 开始调用关闭 APP 接口 ===");
            String closeAppUrl = "https://backend.example/api/novel/system/closeApp";
            
            // The stored id is not removed after sending, so a later call sends the same id again.
            HttpUtil.postJsonWithToken(closeAppUrl, requestBody, token, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        Log.d(TAG, "关闭 APP 接口响应：" + responseBody);
                        
                        // 将响应体解析为 CommonResponse
                        CommonResponse response = HttpUtil.fromJson(responseBody, CommonResponse.class);
                        
                        if (response != null && response.getCode() == 200) {
                            Log.d(TAG, "关闭 APP 接口调用成功");
                        } else {
                            Log.w(TAG, "关闭 APP 接口返回非成功状态：" + (response != null ? response.getCode() : "null"));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析关闭 APP 响应失败：" + e.getMessage(), e);
                    }
                }
                
                @Override
                public void onError(int statusCode, String errorMessage) {
                    Log.e(TAG, "关闭 APP 接口响应错误，错误码：" + statusCode + ", 错误信息：" + errorMessage);
                }
                
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "关闭 APP 接口请求失败：" + e.getMessage(), e);
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "调用关闭 APP 接口异常：" + e.getMessage(), e);
        }
    }
    
    /**
     * 拉取服务端广告配置（不需要Token，启动即触发）
     */
    public void fetchAdConfig() {
        // Needs no token, so it can run before login; a new AdvertisementService is made on every
        // call.
        try {
            AdvertisementService advertisementService = new AdvertisementService();
            
            Log.i(TAG, "=== 拉取服务端广告配置（无需Token，启动即触发）===");
            advertisementService.getAdConfig(new AdvertisementService.AdConfigCallback() {
                @Override
                public void onSuccess(AdConfigResponse adConfigResponse) {
                    Log.i(TAG, "广告配置获取成功" + adConfigResponse);
                    
                    // 更新缓存的广告配置
                    if (adConfigResponse != null && adConfigResponse.getData() != null) {
                        // The data is logged and then stored with AdConfig.updateFromServer, and
                        // the ready mark is set only after that call returns.
                        Log.i(TAG, "广告配置已更新 - 配置名称: " + adConfigResponse.getData().getConfigName());
                        Log.i(TAG, "广告数量: " + adConfigResponse.getData().getNumberOfAds());
                        Log.i(TAG, "状态类型: " + adConfigResponse.getData().getStatusType());
                        Log.i(TAG, "背景图片URL: " + adConfigResponse.getData().getImageOfAds());
                        
                        // 保存广告配置到本地
                        AdConfig.updateFromServer(adConfigResponse.getData());
                        
                        // 标记服务端广告配置准备完成
                        AdConfig.markServerAdConfigReady();
                        Log.i(TAG, "广告配置已保存到本地");
                    } else {
                        // Without data the ready mark is not set, and any earlier local config is
                        // left as it was.
                        Log.w(TAG, "广告配置响应数据为空");
                    }
                }
                
                @Override
                public void onError(String errorMessage) {
                    // Errors are only logged, and the ready mark is not set.
                    Log.e(TAG, "获取广告配置失败: " + errorMessage);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "调用广告配置失败：" + e.getMessage(), e);
        }
    }
    
}
