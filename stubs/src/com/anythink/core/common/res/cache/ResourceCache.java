package com.anythink.core.common.res.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's resource cache (not served): remove forgets the resource of a placement.
 */
public final class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();

    private final ConcurrentHashMap<String, Object> resources = new ConcurrentHashMap<>();

    private ResourceCache() {
    }

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public void remove(String placementId) {
        if (placementId != null) {
            resources.remove(placementId);
        }
    }
}
