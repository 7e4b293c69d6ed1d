/*
 * Sends asynchronous HTTP GET and JSON POST requests through one shared OkHttp client, and
 * converts objects to and from JSON with Gson. Each public request method builds a Request and
 * adds the same set of app and device headers, read from the application Context. It then adds a
 * "satoken" header, either from saved preferences or from the caller, and passes the request to
 * executeRequest. executeRequest enqueues the call and routes the outcome to at most one
 * HttpCallback method: onSuccess for 2xx responses, onError for other status codes, and onFailure
 * for network or body-reading errors.
 */
package com.priratra.chengziqipao.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priratra.chengziqipao.MyApplication;
import com.priratra.chengziqipao.R;
import com.priratra.chengziqipao.utils.DeviceIDManager;
import com.priratra.chengziqipao.utils.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP请求工具类
 * 提供GET和POST请求功能，使用异步回调处理响应
 */
public class HttpUtil {
    
    private static final String TAG = "HttpUtil";
    
    /**
     * 回调接口，用于处理请求结果
     */
    public interface HttpCallback {
        /**
         * Receives the raw response body text for a 2xx status. Like the other callback methods,
         * it runs on an OkHttp background thread, so UI work must be posted to the main thread.
         */
        void onSuccess(String response);
        /**
         * Receives network failures and errors thrown while reading the body. Through the default
         * onError, it also receives HTTP error statuses.
         */
        void onFailure(Exception e);
        
        /**
         * 错误回调方法，用于处理HTTP错误状态码
         * @param code HTTP状态码
         * @param error 错误信息
         */
        default void onError(int code, String error) {
            // 默认实现
            onFailure(new Exception("HTTP Error " + code + ": " + error));
        }
    }
    
    /**
     * Created lazily by getClient. It is volatile so that the double-checked lock in getClient
     * shows a fully built client to other threads.
     */
    private static volatile OkHttpClient client;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * serializeNulls makes toJson write null fields as explicit "name": null entries instead of
     * leaving them out; only toJson uses this instance.
     */
    private static Gson gson = new GsonBuilder()
            .serializeNulls()  // 序列化null字段
            .create();
    
    /**
     * 添加token到请求中
     */
    private static void addTokenIfAvailable(Request.Builder requestBuilder) {
        // Any failure while reading preferences is logged and swallowed, so the request is still
        // sent, just without the token header.
        try {
            Context context = MyApplication.getContext();
            if (context == null) {
                Log.e(TAG, "Context is null in addTokenIfAvailable");
                return;
            }
            
            SharedPreferences prefs = context.getSharedPreferences("token_info", Context.MODE_PRIVATE);
            // A missing stored token falls back to "", which skips the header below rather than
            // sending an empty value.
            String token = prefs.getString("token", "");
            
            if (!token.isEmpty()) {
                requestBuilder.addHeader("satoken", token);
            }
        } catch (Exception e) {
            Log.e(TAG, "添加 Token 头失败: " + e.getMessage());
        }
    }
    
    /**
     * 构建标准请求头
     */
    private static void buildCommonHeaders(Request.Builder requestBuilder) {
        // With no Context, none of the common headers are added, yet the caller still builds and
        // sends the request.
        Context context = MyApplication.getContext();
        if (context == null) {
            Log.e(TAG, "Context is null in buildCommonHeaders");
            return;
        }
        String oaid = DeviceIDManager.oaid;
        String umid = DeviceIDManager.umid;
        String boxId = DeviceIDManager.boxId;
        String channel = context.getString(R.string.channel);
        String subChannelId = context.getString(R.string.sub_channel_id);
        String productId = context.getString(R.string.product_id);
        String productTypeId = context.getString(R.string.product_type_id);
        String appName = context.getString(R.string.app_name);
        // OkHttp rejects non-ASCII characters in header values, so the app name is URL-encoded
        // first; for example, "My App" becomes "My+App".
        String appNameEncoded = urlEncode(appName);
        String appPackageName = context.getPackageName();
        String deviceBrand = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        String deviceId = DeviceUtil.getDeviceId(context);
        // The imei header always carries the fixed value "0"; no device IMEI is read.
        String imei = "0";
        String versionCode = getVersionCode();
        String versionName = getVersionName();

        // Null device IDs are replaced with "" below, because OkHttp's addHeader throws on a null
        // value.
        requestBuilder
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("channel", channel)
                .addHeader("subChannelId", subChannelId)
                .addHeader("product_id", productId)
                .addHeader("productTypeId", productTypeId)
                .addHeader("appName", appNameEncoded)
                .addHeader("appPackageName", appPackageName)
                .addHeader("deviceBrand", deviceBrand)
                .addHeader("deviceModel", deviceModel)
                .addHeader("deviceId", deviceId)
                .addHeader("imei", imei)
                .addHeader("oaid", oaid != null ? oaid : "")
                .addHeader("umid", umid != null ? umid : "")
                .addHeader("boxid", boxId != null ? boxId : "")
                .addHeader("versionCode", versionCode)
                .addHeader("versionName", versionName);
    }

    /**
     * Returns the installed versionCode as text. Any failure, including a null Context, yields
     * "1".
     */
    private static String getVersionCode() {
        try {
            Context context = MyApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            Log.e(TAG, "获取 versionCode 失败: " + e.getMessage());
            return "1";
        }
    }

    /**
     * 获取版本号(versionName)
     */
    private static String getVersionName() {
        try {
            Context context = MyApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be unset, so null maps to the same "1.0" that is used on error.
            return info.versionName != null ? info.versionName : "1.0";
        } catch (Exception e) {
            Log.e(TAG, "获取 versionName 失败: " + e.getMessage());
            return "1.0";
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this fallback to the unencoded value is not expected
            // to run.
            return value;
        }
    }

    /**
     * 统一的请求执行方法
     */
    private static void executeRequest(Request request, HttpCallback callback) {
        // enqueue returns at once; the outcome arrives later on an OkHttp worker thread through
        // the Callback below.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "请求失败: " + e.getMessage(), e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // delivered is set before the user callback runs. An exception thrown by onSuccess
                // or onError is therefore only logged and never re-reported as onFailure; only
                // failures while reading the body reach onFailure.
                boolean delivered = false;
                try {
                    // The whole body is read into memory. string() can throw IOException, which
                    // the catch turns into onFailure.
                    String responseData = response.body().string();
                    Log.d(TAG, "响应状态码: " + response.code());
                    Log.d(TAG, "响应数据: " + responseData);
                    
                    delivered = true;
                    // isSuccessful is true for codes 200 through 299. Any other code, such as 404,
                    // goes to onError with the body as the error text, and the default onError
                    // then reports "HTTP Error 404: <body>" through onFailure.
                    if (response.isSuccessful()) {
                        if (callback != null) {
                            callback.onSuccess(responseData);
                        }
                    } else {
                        // 处理HTTP错误状态码
                        Log.e(TAG, "请求失败，状态码: " + response.code());
                        if (callback != null) {
                            callback.onError(response.code(), responseData);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "处理响应时出错: " + e.getMessage(), e);
                    if (callback != null && !delivered) {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }
    
    /**
     * GET请求
     * 
     * @param url 请求地址
     * @param callback 回调接口
     */
    public static void get(String url, final HttpCallback callback) {
        Log.d(TAG, "GET请求 URL: " + url);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // Common headers are added before the token. The token is taken from preferences, so
        // callers of get need not pass one.
        buildCommonHeaders(requestBuilder);
        addTokenIfAvailable(requestBuilder);
        Request request = requestBuilder.build();
        executeRequest(request, callback);
    }
    
    /**
     * POST请求，发送JSON数据
     * 
     * @param url 请求地址
     * @param jsonParam JSON参数字符串
     * @param callback 回调接口
     */
    public static void postJson(String url, String jsonParam, final HttpCallback callback) {
        Log.d(TAG, "POST请求 URL: " + url);
        Log.d(TAG, "请求数据: " + jsonParam);
        // RequestBody.create with the JSON media type encodes the string as UTF-8 and tags the
        // body with that type.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(jsonParam, JSON));
        buildCommonHeaders(requestBuilder);
        addTokenIfAvailable(requestBuilder);
        Request request = requestBuilder.build();
        executeRequest(request, callback);
    }
    
    /**
     * 带Token的 GET 请求
     * 
     * @param url 请求地址
     * @param token 访问Token
     * @param callback 回调接口
     */
    public static void getWithToken(String url, String token, final HttpCallback callback) {
        Log.d(TAG, "带Token的GET请求 URL: " + url);
        // The token value itself is never logged: a non-empty token prints as "***", while null or
        // "" prints as is.
        Log.d(TAG, "Token: " + (token != null && !token.isEmpty() ? "***" : token));
        Request.Builder requestBuilder = new Request.Builder().url(url);
        buildCommonHeaders(requestBuilder);
        // Unlike get, this uses only the caller's token and ignores the one saved in preferences;
        // null or empty means no satoken header is sent.
        if (token != null && !token.isEmpty()) {
            requestBuilder.addHeader("satoken", token);
        }
        Request request = requestBuilder.build();
        executeRequest(request, callback);
    }
    
    /**
     * 带Token的 POST 请求，发送JSON数据
     * 
     * @param url 请求地址
     * @param jsonParam JSON参数字符串
     * @param token 访问Token
     * @param callback 回调接口
     */
    public static void postJsonWithToken(String url, String jsonParam, String token, final HttpCallback callback) {
        Log.d(TAG, "带Token的POST请求 URL: " + url);
        Log.d(TAG, "请求数据: " + jsonParam);
        Log.d(TAG, "Token: " + (token != null && !token.isEmpty() ? "***" : token));
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(jsonParam, JSON));
        buildCommonHeaders(requestBuilder);
        // Same token rule as getWithToken: only a non-null, non-empty caller token is sent, and
        // the stored one is not consulted.
        if (token != null && !token.isEmpty()) {
            requestBuilder.addHeader("satoken", token);
        }
        Request request = requestBuilder.build();
        executeRequest(request, callback);
    }
    
    /**
     * 懒汉式单例：OkHttpClient
     */
    private static OkHttpClient getClient() {
        // The first, unlocked check skips locking once the client exists. The second check, inside
        // the lock, stops two threads that both saw null from each building a client.
        if (client == null) {
            synchronized (HttpUtil.class) {
                if (client == null) {
                    // The connect timeout is 10 s, and the read and write timeouts are 30 s each.
                    // Every request shares this one client and its connection pool.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
    
    /**
     * 将对象转换为JSON字符串
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 将JSON字符串转换为对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Parsing uses a fresh default Gson rather than the shared instance. Malformed JSON or
            // a type mismatch is printed and returns null, so callers must check for null.
            return new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
