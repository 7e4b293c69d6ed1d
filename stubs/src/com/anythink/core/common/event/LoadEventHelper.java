package com.anythink.core.common.event;

import com.anythink.core.common.entity.RequestBundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's load event helper (not served): marks when a request began loading.
 */
public final class LoadEventHelper {
    private static final Map<RequestBundle, Long> STARTS = new WeakHashMap<>();

    private LoadEventHelper() {
    }

    public static void onLoadStart(RequestBundle requestBundle) {
        onLoadStart(requestBundle, 0);
    }

    public static synchronized void onLoadStart(RequestBundle requestBundle, int stage) {
        if (requestBundle != null && !STARTS.containsKey(requestBundle)) {
            STARTS.put(requestBundle, System.currentTimeMillis());
        }
    }
}
