package com.anythink.core.common.util;

import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's candidate ordering (not served): a negative result puts the first candidate
 * ahead, that is a higher price; a missing candidate comes last.
 */
public final class AdComparator {
    private AdComparator() {
    }

    public static int compare(AdCandidate first, AdCandidate second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return 1;
        }
        if (second == null) {
            return -1;
        }
        return Double.compare(PriceUtils.getPrice(second), PriceUtils.getPrice(first));
    }
}
