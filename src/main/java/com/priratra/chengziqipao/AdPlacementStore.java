/*
 * Lookups prefer values pushed through applyPlacementIds over the local asset JSON, which is
 * parsed once and kept in localConfig. Server values for a type replace that type's whole map with
 * a single "All" entry. All methods that read or write the shared static state are synchronized on
 * the class. The two typed getters delegate to getPlacements.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告位 ID 存储：默认取本地 assets/placementId.json，服务端下发的广告 ID（SystemInfoService）到达后覆盖。
 * 每类广告位是「位置 → 广告位 ID」的映射，统一使用 "All" 键。
 */
public final class AdPlacementStore {
    private static final String TAG = "AdPlacementStore";
    private static final String LOCAL_FILE = "placementId.json";
    public static final String TYPE_REWARDED_VIDEO = "rewarded_video";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_SPLASH = "splash";

    /** 横幅广告位缓存 */
    public static LinkedHashMap<String, String> bannerPlacements;
    /** 开屏广告位缓存 */
    public static LinkedHashMap<String, String> splashPlacements;

    /**
     * Filled only by putServerPlacement, keyed by the TYPE_ constants; each value is a one-entry
     * map.
     */
    private static final Map<String, LinkedHashMap<String, String>> serverPlacements = new HashMap<>();
    private static String serverAppId;
    private static String serverAppKey;
    /**
     * Parsed lazily. After a read failure it is an empty JSONObject, so the asset is not read
     * again.
     */
    private static JSONObject localConfig;

    private AdPlacementStore() {
    }

    /**
     * 读取某类广告位（rewarded_video / interstitial / banner / splash）
     */
    public static synchronized LinkedHashMap<String, String> getPlacements(Context context, String type) {
        LinkedHashMap<String, String> server = serverPlacements.get(type);
        if (server != null) {
            // Returns a copy, so callers cannot alter the stored server map.
            return new LinkedHashMap<>(server);
        }
        LinkedHashMap<String, String> placements = new LinkedHashMap<>();
        // optJSONObject gives null when the type key is missing or is not an object, which leaves
        // the result empty.
        JSONObject group = readLocalConfig(context).optJSONObject(type);
        if (group != null) {
            Iterator<String> keys = group.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString converts non-string values, so {"All": 123} yields "123".
                placements.put(key, group.optString(key, ""));
            }
        }
        return placements;
    }

    public static Map<String, String> getInterstitialPlacements(Context context) {
        return getPlacements(context, TYPE_INTERSTITIAL);
    }

    public static Map<String, String> getRewardVideoPlacements(Context context) {
        return getPlacements(context, TYPE_REWARDED_VIDEO);
    }

    public static synchronized String getAppId(Context context) {
        // A server value, once set, wins over the asset. If the key is missing, the result is the
        // empty string.
        return serverAppId != null ? serverAppId : readLocalConfig(context).optString("app_id", "");
    }

    public static synchronized String getAppKey(Context context) {
        return serverAppKey != null ? serverAppKey : readLocalConfig(context).optString("app_key", "");
    }

    /**
     * 用服务端返回的广告 ID 覆盖本地默认值（空值不覆盖）
     */
    public static synchronized void applyPlacementIds(String appId, String appKey, String splashId, String rewardId,
                                                      String interstitialId, String bannerId) {
        // Null or empty arguments leave the earlier server value in place, so a partial response
        // keeps the ids it omits.
        if (appId != null && !appId.isEmpty()) serverAppId = appId;
        if (appKey != null && !appKey.isEmpty()) serverAppKey = appKey;
        putServerPlacement(TYPE_SPLASH, splashId);
        putServerPlacement(TYPE_REWARDED_VIDEO, rewardId);
        putServerPlacement(TYPE_INTERSTITIAL, interstitialId);
        putServerPlacement(TYPE_BANNER, bannerId);
        // Both are cleared on every call, even when bannerId and splashId were empty.
        bannerPlacements = null;
        splashPlacements = null;
        Log.i(TAG, "服务端广告ID已应用: appId=" + appId + ", reward=" + rewardId + ", interstitial=" + interstitialId
                + ", banner=" + bannerId + ", splash=" + splashId);
    }

    private static void putServerPlacement(String type, String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return;
        }
        // A new map is built on each call, so any earlier keys for this type are dropped.
        LinkedHashMap<String, String> placements = new LinkedHashMap<>();
        placements.put("All", placementId);
        serverPlacements.put(type, placements);
    }

    /**
     * It is called only from synchronized methods, which guard the lazy assignment of localConfig.
     */
    private static JSONObject readLocalConfig(Context context) {
        if (localConfig != null) {
            return localConfig;
        }
        try (InputStream is = context.getAssets().open(LOCAL_FILE)) {
            // available() sizes the buffer and one read fills it. read is clamped at 0 because it
            // returns -1 at end of stream, for example for an empty asset.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            localConfig = new JSONObject(new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "读取本地 " + LOCAL_FILE + " 失败", e);
            localConfig = new JSONObject();
        }
        return localConfig;
    }
}
