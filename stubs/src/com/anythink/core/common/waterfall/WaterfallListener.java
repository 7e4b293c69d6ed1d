package com.anythink.core.common.waterfall;

import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall listener (not served): told when a candidate changes.
 */
public interface WaterfallListener {
    void onAdUpdate(AdCandidate ad);
}
