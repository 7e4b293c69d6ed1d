package com.anythink.core.common;

import com.anythink.core.common.entity.RequestBundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's show counter (not served): counts shows per placement.
 */
public final class ShowCounter {
    private static final ShowCounter INSTANCE = new ShowCounter();
    private static final ConcurrentHashMap<String, Integer> COUNTS = new ConcurrentHashMap<>();

    private ShowCounter() {
    }

    public static ShowCounter getInstance() {
        return INSTANCE;
    }

    public static void onShow(RequestBundle requestBundle) {
        String placementId = requestBundle.getPlacementId();
        if (placementId != null) {
            COUNTS.merge(placementId, 1, Integer::sum);
        }
    }
}
