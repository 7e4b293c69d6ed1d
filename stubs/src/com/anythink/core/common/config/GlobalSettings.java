package com.anythink.core.common.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK's settings holder (not served; the code names it under common.config,
 * common.settings and common.data, one class here): the SDK context and app ids, the custom map, the ANR counts,
 * cache limits and the show block flag that the SDK internals read. Nothing sets them here, so they keep their
 * defaults.
 */
public final class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();

    Context context;
    String appId;
    String appKey;
    final Map<String, Object> customMap = new HashMap<>();
    final long sdkStartTime = System.currentTimeMillis();
    int anrCount;
    int anrSecondCount;
    int anrThirdCount;
    boolean useMinAnrThreshold;
    boolean showBlocked;

    private GlobalSettings() {
    }

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Map<String, Object> getCustomMap() {
        return customMap;
    }

    public long getSdkStartTime() {
        return sdkStartTime;
    }

    /** The size limit of the given kind; kind 4 is the file cache (200 MB). */
    public long getLimit(int kind) {
        return kind == 4 ? 200 * 1024 * 1024L : 0L;
    }

    public int getAnrCount() {
        return anrCount;
    }

    public int getAnrSecondCount() {
        return anrSecondCount;
    }

    public int getAnrThirdCount() {
        return anrThirdCount;
    }

    public boolean isUseMinAnrThreshold() {
        return useMinAnrThreshold;
    }

    public boolean isShowBlocked() {
        return showBlocked;
    }

    /** A placement reached its show cap: later shows are blocked. */
    public void onPlacementCapOver() {
        showBlocked = true;
    }
}
