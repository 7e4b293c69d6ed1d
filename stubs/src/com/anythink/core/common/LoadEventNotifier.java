package com.anythink.core.common;

import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's load event notifier (not served): send hands a load event to the listener
 * registered under the request's tag; nothing registers one in this build.
 */
public final class LoadEventNotifier {
    private LoadEventNotifier() {
    }

    public static void send(Object tag, String type, RequestBundle requestBundle) {
    }
}
