package com.anythink.core.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's placement show manager (not served): which show of a placement is on screen.
 */
public final class PlacementShowManager {
    private static final PlacementShowManager INSTANCE = new PlacementShowManager();

    private final ConcurrentHashMap<String, String> showing = new ConcurrentHashMap<>();

    private PlacementShowManager() {
    }

    public static PlacementShowManager getInstance() {
        return INSTANCE;
    }

    public void onShow(String placementId, String showRequestId, int adFormat) {
        if (placementId != null && showRequestId != null) {
            showing.put(placementId, showRequestId);
        }
    }

    public void onShowEnd(String placementId, String showRequestId, int adFormat) {
        if (placementId != null && showRequestId != null) {
            showing.remove(placementId, showRequestId);
        }
    }
}
