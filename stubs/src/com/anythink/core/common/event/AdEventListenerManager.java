package com.anythink.core.common.event;

import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad event listener manager (not served): onEvent hands an ad event to the
 * registered listeners; nothing registers one in this build.
 */
public final class AdEventListenerManager {
    private static final AdEventListenerManager INSTANCE = new AdEventListenerManager();

    private AdEventListenerManager() {
    }

    public static AdEventListenerManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(int type, RequestBundle requestBundle) {
    }
}
