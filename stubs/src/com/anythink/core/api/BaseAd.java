package com.anythink.core.api;

/**
 * Stand-in for the AnyThink/TopOn SDK's com.anythink.core.api.BaseAd (not served): a network's ad object, which
 * carries its tracking info.
 */
public class BaseAd {
    private Object trackingInfo;

    public void setTrackingInfo(Object trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
