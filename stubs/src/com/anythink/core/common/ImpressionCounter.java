package com.anythink.core.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's impression counter (not served): counts impressions per placement.
 */
public final class ImpressionCounter {
    private static final ImpressionCounter INSTANCE = new ImpressionCounter();

    private final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

    private ImpressionCounter() {
    }

    public static ImpressionCounter getInstance() {
        return INSTANCE;
    }

    public void increase(String placementId, String showRequestId, int adFormat) {
        if (placementId != null) {
            counts.merge(placementId, 1, Integer::sum);
        }
    }
}
