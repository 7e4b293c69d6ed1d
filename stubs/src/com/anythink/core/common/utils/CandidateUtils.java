package com.anythink.core.common.utils;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.model.AdapterHolder;

/**
 * Stand-in for the AnyThink/TopOn SDK's candidate helper (not served): createAdapterHolder makes the network adapter
 * of a candidate; no network is bundled here, so there is none.
 */
public final class CandidateUtils {
    private CandidateUtils() {
    }

    public static AdapterHolder createAdapterHolder(AdCandidate candidate) {
        return null;
    }
}
