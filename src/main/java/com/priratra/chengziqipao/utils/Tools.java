/*
 * Static helpers for a welfare and pre-ad flow: building 32-character group ids, fetching a remote
 * welfare JSON asynchronously, and picking a per-channel entry from a welfareInfo array. The
 * pre-ad skip check compares the time since the last watch, read from app_prefs, with a window.
 * That window comes from the welTime of the bundled welfare.json entry, cached in
 * welfare_config_cache, or else from the minutes stored by savePreAdSkipMinutes. Channel matching
 * falls back to the channel=1, sub_channel_id=1 entry.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.priratra.chengziqipao.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tools {
    // 默认的配置地址
    public static final String WELFARE_CONFIG_URL = "https://gitee.com/example-dev/example-box/raw/master/jimu1009.json";

    // 安全随机数生成器
    private static final SecureRandom secureRandom = new SecureRandom();
    // 可用字符集
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // 生成的字符串总长度
    private static final int LENGTH = 32;

    /**
     * Builds a 32-character id from the decimal millisecond timestamp followed by random
     * characters from the 62-character set. A long prints as at most 20 characters, so at least 12
     * random characters are added; a 13-digit timestamp gets 19.
     */
    public static String generateGroupId() {
        // 直接用System.currentTimeMillis()生成毫秒级时间戳
        String timestampStr = Long.toString(System.currentTimeMillis());
        // 计算剩余需要补充的字符数
        int remainingLength = LENGTH - timestampStr.length();
        StringBuilder stringBuilder = new StringBuilder(remainingLength);
        for (int i = 0; i < remainingLength; i++) {
            // nextInt(62) yields an index from 0 to 61, each equally likely.
            int randomIndex = secureRandom.nextInt(CHARACTERS.length());
            stringBuilder.append(CHARACTERS.charAt(randomIndex));
        }
        // 把时间戳字符串和随机字符拼接起来
        return timestampStr + stringBuilder.toString();
    }

    /**
     * One client with 4-second connect and read timeouts is shared by every fetchWelfareConfig
     * call, so its connection pool and dispatcher are reused.
     */
    private static final OkHttpClient welfareConfigHttpClient = new OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(4, TimeUnit.SECONDS)
            .build();

    /**
     * 从配置地址获取福利配置（OkHttp 异步请求，不阻塞主线程）
     * @param url 配置地址，如果为空则使用默认地址
     * @param callback 回调接口，返回配置JSON或错误信息
     */
    public static void fetchWelfareConfig(String url, final WelfareConfigCallback callback) {
        // 如果URL为空，使用默认地址
        if (url == null || url.isEmpty()) {
            url = WELFARE_CONFIG_URL;
        }

        // 追加时间戳参数避免缓存
        StringBuilder urlBuilder = new StringBuilder(url);
        // The t parameter joins with ? or & depending on whether a query already exists: a.json
        // becomes a.json?t=<millis>, and a.json?v=1 becomes a.json?v=1&t=<millis>.
        if (urlBuilder.indexOf("?") == -1) {
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }
        urlBuilder.append("t=").append(System.currentTimeMillis());
        String requestUrl = urlBuilder.toString();

        // 创建请求
        Request request = new Request.Builder()
                .url(requestUrl)
                .header("Cache-Control", "no-cache")
                .header("Pragma", "no-cache")
                .build();

        // 异步执行请求（不阻塞主线程）
        welfareConfigHttpClient.newCall(request).enqueue(new Callback() {
            // OkHttp invokes both callbacks on its own background thread, so implementations must
            // switch to the main thread before touching views.
            @Override
            public void onFailure(Call call, IOException e) {
                // 网络请求失败
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // 读取响应内容
                    String jsonContent = null;
                    // The body is read fully into a string before the status check. The finally
                    // block closes the response on every path, including the early return.
                    if (response.body() != null) {
                        jsonContent = response.body().string();
                    }

                    // A non-2xx status, a missing body and a blank body all produce the same
                    // failure message, so callers cannot tell them apart.
                    if (!response.isSuccessful() || jsonContent == null || jsonContent.trim().isEmpty()) {
                        if (callback != null) {
                            callback.onFailure("配置响应失败");
                        }
                        return;
                    }

                    // 解析JSON
                    JSONObject config = new JSONObject(jsonContent);
                    // Reached only when the text parsed as a JSON object; a top-level array or
                    // malformed text throws and is reported through onFailure. An exception thrown
                    // by onSuccess itself is also caught and turned into an onFailure call.
                    if (callback != null) {
                        callback.onSuccess(config);
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                } finally {
                    // 确保关闭响应，释放连接
                    response.close();
                }
            }
        });
    }

    /**
     * 福利配置回调接口
     */
    public interface WelfareConfigCallback {
        void onSuccess(JSONObject config);
        /**
         * Receives either the fixed response-failure message or an exception message, which may be
         * null.
         */
        void onFailure(String error);
    }

    /**
     * 从本地缓存获取福利配置中的 welTime 值（从 assets/welfare.json 中匹配）
     * 如果找不到则返回 0（表示使用默认逻辑）
     * @param context 上下文
     * @return welTime 值（秒），如果获取失败或未配置返回 0
     */
    public static int getWelTimeFromLocalConfig(Context context) {
        // Lookup order is a positive cached wel_time, then the asset entry matching this build's
        // channel and sub_channel_id, then the channel 1, sub_channel_id 1 entry. A cached 0 does
        // not count as a hit, so a matched entry without welTime makes every call read the asset
        // again.
        try {
            android.content.SharedPreferences prefs = context.getSharedPreferences("welfare_config_cache", Context.MODE_PRIVATE);
            int welTime = prefs.getInt("wel_time", -1);
            if (welTime > 0) {
                android.util.Log.d("Tools", "从缓存读取 welTime: " + welTime + " 秒");
                return welTime;
            }

            // 如果 SharedPreferences 没有缓存，尝试直接从 asset 文件读取
            // 从 strings.xml 获取 channel 和 sub_channel_id 参数
            int channel = 1; // 默认值
            // Each resource string is parsed as an integer. An empty or non-numeric value keeps
            // the default of 1, and a parse failure is only logged.
            try {
                String channelStr = context.getString(R.string.channel);
                if (channelStr != null && !channelStr.isEmpty()) {
                    channel = Integer.parseInt(channelStr);
                }
            } catch (Exception e) {
                android.util.Log.w("Tools", "读取 channel 失败: " + e.getMessage());
            }

            int subChannelId = 1; // 默认值
            try {
                String subChannelIdStr = context.getString(R.string.sub_channel_id);
                if (subChannelIdStr != null && !subChannelIdStr.isEmpty()) {
                    subChannelId = Integer.parseInt(subChannelIdStr);
                }
            } catch (Exception e) {
                android.util.Log.w("Tools", "读取 sub_channel_id 失败: " + e.getMessage());
            }

            // 从 asset 文件读取 welfare.json
            java.io.InputStream is = context.getAssets().open("welfare.json");
            // The asset is read line by line and joined without newlines. A missing file or
            // invalid JSON lands in the outer catch and yields 0.
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            reader.close();

            JSONObject config = new JSONObject(jsonBuilder.toString());
            JSONArray welfareInfoArray = config.optJSONArray("welfareInfo");
            if (welfareInfoArray != null && welfareInfoArray.length() > 0) {
                // 遍历查找匹配的配置项
                for (int i = 0; i < welfareInfoArray.length(); i++) {
                    // getJSONObject throws when an element is not an object. That aborts the whole
                    // lookup with 0, whereas matchWelfareConfig skips such items and keeps
                    // searching.
                    JSONObject item = welfareInfoArray.getJSONObject(i);
                    int itemChannel = item.optInt("channel", -1);
                    int itemSubChannelId = item.optInt("sub_channel_id", -1);

                    // The first entry with both values equal wins. Missing keys read as -1, so
                    // such entries match only a channel or sub_channel_id of -1.
                    if (itemChannel == channel && itemSubChannelId == subChannelId) {
                        // A matched entry without welTime yields 0, which is cached and returned;
                        // shouldSkipPreAd then treats it as not configured.
                        welTime = item.optInt("welTime", 0);
                        android.util.Log.d("Tools", "从 welfare.json 匹配 welTime: " + welTime + " 秒 (channel=" + itemChannel + ", sub=" + itemSubChannelId + ")");

                        // 保存到缓存
                        prefs.edit().putInt("wel_time", welTime).apply();
                        return welTime;
                    }
                }

                // 如果没有匹配到，使用 channel=1 且 sub_channel_id=1 的配置
                for (int i = 0; i < welfareInfoArray.length(); i++) {
                    JSONObject item = welfareInfoArray.getJSONObject(i);
                    int itemChannel = item.optInt("channel", -1);
                    int itemSubChannelId = item.optInt("sub_channel_id", -1);

                    // There is no first-entry fallback here: without a 1/1 entry the method
                    // returns 0.
                    if (itemChannel == 1 && itemSubChannelId == 1) {
                        welTime = item.optInt("welTime", 0);
                        android.util.Log.d("Tools", "从 welfare.json 默认配置 welTime: " + welTime + " 秒 (channel=1, sub_channel_id=1)");

                        // 保存到缓存
                        prefs.edit().putInt("wel_time", welTime).apply();
                        return welTime;
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.e("Tools", "读取 welTime 本地配置失败: " + e.getMessage());
        }
        return 0; // 返回 0 表示使用默认逻辑
    }

    /**
     * 从配置JSON中匹配指定channel和sub_channel_id的福利配置
     * @param config 配置JSON
     * @param targetChannel 目标channel值
     * @param targetSubChannelId 目标sub_channel_id值
     * @return 匹配的配置项，如果未找到则返回null
     */
    public static JSONObject matchWelfareConfig(JSONObject config, int targetChannel, int targetSubChannelId) {
        // Three-tier search: an exact channel and sub_channel_id match, then the channel=1,
        // sub_channel_id=1 entry, then element 0. Example: target 3/2 over entries 2/1 and 1/1
        // returns the second entry; over 2/1 alone it returns that entry.
        if (config == null) {
            return null;
        }
            
        JSONArray welfareInfoArray = config.optJSONArray("welfareInfo");
        if (welfareInfoArray == null || welfareInfoArray.length() == 0) {
            return null;
        }
            
        // 遍历查找匹配的配置项
        for (int i = 0; i < welfareInfoArray.length(); i++) {
            // Each element is tried separately, so a non-object element is logged and skipped, and
            // the search continues with the next index.
            try {
                JSONObject item = welfareInfoArray.getJSONObject(i);
                int itemChannel = item.optInt("channel", -1);
                int itemSubChannelId = item.optInt("sub_channel_id", -1);
                    
                if (itemChannel == targetChannel && itemSubChannelId == targetSubChannelId) {
                    android.util.Log.d("Tools", "匹配到配置: channel=" + itemChannel + ", sub_channel_id=" + itemSubChannelId + ", 索引=" + i);
                    return item;
                }
            } catch (Exception e) {
                android.util.Log.e("Tools", "解析配置项失败: " + e.getMessage());
            }
        }
            
        // 如果未找到完全匹配的配置，尝试默认配置（channel=1, sub_channel_id=1）
        for (int i = 0; i < welfareInfoArray.length(); i++) {
            try {
                JSONObject item = welfareInfoArray.getJSONObject(i);
                int itemChannel = item.optInt("channel", -1);
                int itemSubChannelId = item.optInt("sub_channel_id", -1);
                    
                if (itemChannel == 1 && itemSubChannelId == 1) {
                    android.util.Log.d("Tools", "未找到完全匹配配置，使用 channel=1, sub_channel_id=1 的默认配置, 索引=" + i);
                    return item;
                }
            } catch (Exception e) {
                android.util.Log.e("Tools", "解析配置项失败: " + e.getMessage());
            }
        }
            
        // 如果还是找不到，返回第一个配置
        try {
            // Element 0 is returned even when its channel differs from the target; only a
            // non-object first element leads to the null below.
            JSONObject item = welfareInfoArray.getJSONObject(0);
            android.util.Log.w("Tools", "未找到 channel=1 配置，使用第一个配置, 索引=0");
            return item;
        } catch (Exception e) {
            android.util.Log.e("Tools", "获取第一个配置失败: " + e.getMessage());
        }
            
        return null;
    }

    /**
     * 保存过图配置中的tab4Adskip值到 SharedPreferences
     * @param context 上下文
     * @param minutes 跳过广告的时间（分钟）
     */
    public static void savePreAdSkipMinutes(Context context, int minutes) {
        // Writes the pre_ad_skip_minutes key in app_prefs that shouldSkipPreAd reads as its
        // fallback window. apply updates the in-memory preferences at once and writes to disk
        // asynchronously.
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("pre_ad_skip_minutes", minutes).apply();
    }

    /**
     * 检查是否应该跳过播放过图广告
     * 如果距上次播放未超过指定时间，返回 true（跳过广告）
     * @param context 上下文
     * @return true 表示跳过广告，false 表示需要播放广告
     */
    public static boolean shouldSkipPreAd(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            // A stored 0 and no stored value both mean the pre-ad was never watched, so the ad
            // plays.
            long lastWatchTime = prefs.getLong("last_watched_pre_ad_time", 0);
            
            // 如果从未播放过，不跳过（需要播放）
            if (lastWatchTime == 0) {
                return false;
            }
            
            // 计算当前时间与上次播放时间的差值（毫秒）
            long currentTime = System.currentTimeMillis();
            // If the clock moved back, timeDiff is negative and falls below any positive window,
            // so the ad is skipped.
            long timeDiff = currentTime - lastWatchTime;
            
            // 优先从本地配置获取 welTime，如果找不到则使用 tab4Adskip 值（默认 30 分钟）
            int welTimeSeconds = getWelTimeFromLocalConfig(context);
            long skipTimeMillis;
            boolean shouldSkip;
            
            // Example: a welTime of 600 gives a 600000 ms window, so the ad is skipped 300 seconds
            // after the last watch and plays again once 600 seconds have passed. The 1000L factor
            // keeps the product in long arithmetic.
            if (welTimeSeconds > 0) {
                // 使用 welfare.json 中匹配的 welTime 值（秒）转换为毫秒
                skipTimeMillis = welTimeSeconds * 1000L;
                // 如果距上次播放时间小于配置时间，跳过广告
                shouldSkip = timeDiff < skipTimeMillis;
                android.util.Log.d("Tools", "welTime 检查: elapsed=" + (timeDiff / 1000) + "s, welTime=" + welTimeSeconds + "s, skip=" + shouldSkip);
            } else {
                // 如果本地未配置，使用 tab4Adskip 值（默认30分钟）
                int skipMinutes = prefs.getInt("pre_ad_skip_minutes", 30);
                // With the default of 30 minutes the window is 1800000 ms; 60000L keeps the
                // multiplication in long range.
                skipTimeMillis = skipMinutes * 60000L;
                // 如果距上次播放时间小于配置时间，跳过广告
                shouldSkip = timeDiff < skipTimeMillis;
                android.util.Log.d("Tools", "tab4Adskip 检查: elapsed=" + (timeDiff / 1000) + "s, skipMinutes=" + skipMinutes + ", skip=" + shouldSkip);
            }
            
            return shouldSkip;
        } catch (Exception e) {
            android.util.Log.e("Tools", "检查是否跳过外置广告失败: " + e.getMessage());
            // Any exception makes the ad play rather than be skipped.
            return false; // 出错时不跳过广告
        }
    }
}
