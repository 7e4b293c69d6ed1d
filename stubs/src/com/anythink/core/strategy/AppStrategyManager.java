package com.anythink.core.strategy;

import android.content.Context;

import com.anythink.core.common.entity.ShowCheckConfig;

import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK's app strategy manager (not served): the strategy per app id, the current
 * scene, the show-check setting per ad format and the ad source frequency caps. The SDK fetches them from its
 * servers; none is served here, so there are none.
 */
public final class AppStrategyManager {
    private static final AppStrategyManager INSTANCE = new AppStrategyManager();

    private AppStrategyManager() {
    }

    public static AppStrategyManager getInstance() {
        return INSTANCE;
    }

    public static AppStrategyManager getInstance(Context context) {
        return INSTANCE;
    }

    public AppStrategy getAppStrategy(String appId) {
        return null;
    }

    public SceneInfo getCurrentScene() {
        return null;
    }

    public ShowCheckConfig getShowCheckConfig(int adType) {
        return null;
    }

    public Map<String, Map<String, Integer>> getAdSourceFrequencyMap() {
        return null;
    }
}
