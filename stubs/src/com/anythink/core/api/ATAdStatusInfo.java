package com.anythink.core.api;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.core.api.ATAdStatusInfo (not served): whether an ad is ready
 * and the info of the ad that would show next.
 */
public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
