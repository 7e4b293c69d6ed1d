package com.anythink.core.common.waterfall;

import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall slot (not served): a loading candidate and its load mode.
 */
public class AdEntry {
    public final AdCandidate ad;
    public final int mode;

    public AdEntry(AdCandidate ad, int mode) {
        this.ad = ad;
        this.mode = mode;
    }
}
