package com.anythink.core.track.report;

import com.anythink.core.api.BaseAd;
import com.anythink.core.api.bridge.ATBaseAdAdapter;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's tracking helper (not served): it reports that a cached ad became ready; no
 * tracking server is served here, so nothing is sent.
 */
public final class TrackingHelper {
    private TrackingHelper() {
    }

    public static void trackCachedAd(ATBaseAdAdapter adapter, AdCandidate candidate, RequestBundle requestBundle, BaseAd baseAd) {
    }
}
