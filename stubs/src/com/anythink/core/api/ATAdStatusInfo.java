package com.anythink.core.api;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.core.api.ATAdStatusInfo (not served): the info of the ad that
 * would show next, null while none is loaded.
 */
public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
