package com.anythink.core.common.utils;

import com.anythink.core.api.bridge.ATBaseAdAdapter;
import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad helper (not served): a candidate's network info and how long its ad stays
 * cached.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static String getNetworkInfo(AdCandidate candidate, ATBaseAdAdapter adapter) {
        return candidate == null ? "" : String.valueOf(candidate.getNetworkFirmId());
    }

    /** An ad stays cached for half an hour. */
    public static long getCacheTime(AdCandidate candidate) {
        return 30 * 60 * 1000L;
    }
}
