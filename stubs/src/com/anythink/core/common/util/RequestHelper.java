package com.anythink.core.common.util;

import com.anythink.core.api.bridge.ATBaseAdAdapter;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's request helper (not served; the code names it under common.util and
 * common.utils, one class here): fills a request bundle from a candidate and its adapter.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    public static void fillRequestInfo(ATBaseAdAdapter adapter, RequestBundle requestBundle, AdCandidate candidate) {
        applyAd(requestBundle, candidate, 0, false);
    }

    public static void applyAd(RequestBundle requestBundle, AdCandidate candidate, int loadType, boolean showPrice) {
        if (candidate != null) {
            requestBundle.setLoadType(loadType);
            if (showPrice) {
                requestBundle.setShowPrice(candidate.getEcpm());
            }
        }
    }

    public static void applyDefaults(RequestBundle requestBundle) {
        requestBundle.setLoadType(0);
    }
}
