package com.anythink.core.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's cache manager (not served): clear drops what is kept under a key.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear(String key) {
        if (key != null) {
            entries.remove(key);
        }
    }
}
