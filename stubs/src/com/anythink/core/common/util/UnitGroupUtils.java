package com.anythink.core.common.util;

import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's unit group helper (not served): whether a candidate is a header-bidding unit.
 */
public final class UnitGroupUtils {
    private UnitGroupUtils() {
    }

    public static boolean isHeaderBidding(AdCandidate candidate) {
        return candidate != null && candidate.isBidding();
    }
}
