package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the AnyThink/TopOn (Taku) SDK entry point com.anythink.core.api.ATSDK, which no public repository
 * serves: only the calls the app makes. It keeps what it is given so that the ad stand-ins can read it.
 */
public final class ATSDK {
    static Context context;
    static String appId;
    static String appKey;
    static final Map<String, Object> customMap = new HashMap<>();
    static final Map<String, Map<String, Object>> placementCustomMaps = new HashMap<>();

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) {
            customMap.putAll(map);
        }
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> map) {
        placementCustomMaps.put(placementId, map == null ? new HashMap<>() : new HashMap<>(map));
    }
}
