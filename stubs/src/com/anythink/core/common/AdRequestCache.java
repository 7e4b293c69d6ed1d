package com.anythink.core.common;

import com.anythink.core.api.ATAdRequest;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's request cache (not served): the last ad request per placement.
 */
public final class AdRequestCache {
    private static final AdRequestCache INSTANCE = new AdRequestCache();

    private final ConcurrentHashMap<String, ATAdRequest> requests = new ConcurrentHashMap<>();

    private AdRequestCache() {
    }

    public static AdRequestCache getInstance() {
        return INSTANCE;
    }

    public void put(String placementId, ATAdRequest request) {
        if (placementId != null && request != null) {
            requests.put(placementId, request);
        }
    }
}
