package com.anythink.core.strategy;

import android.content.Context;

/**
 * Stand-in for the AnyThink/TopOn SDK's placement strategy manager (not served): the strategy per placement, which
 * the SDK fetches from its servers; none is served here, so there is none.
 */
public final class PlacementStrategyManager {
    private static final PlacementStrategyManager INSTANCE = new PlacementStrategyManager();

    private PlacementStrategyManager() {
    }

    public static PlacementStrategyManager getInstance(Context context) {
        return INSTANCE;
    }

    public PlacementStrategy getPlacementStrategy(String placementId) {
        return null;
    }
}
