package com.anythink.core.common.util;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.AdSourceResult;

import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's price helper (not served): the price a candidate ranks by (its bid price when
 * it bids, else its eCPM) and removal of a candidate from a list.
 */
public final class PriceUtils {
    private PriceUtils() {
    }

    public static double getPrice(AdCandidate candidate) {
        if (candidate == null) {
            return 0;
        }
        AdSourceResult result = candidate.getBidResult();
        if (candidate.isBidding() && result != null) {
            return result.price;
        }
        return candidate.getEcpm();
    }

    public static void removeFrom(List<AdCandidate> list, AdCandidate candidate) {
        list.remove(candidate);
    }
}
