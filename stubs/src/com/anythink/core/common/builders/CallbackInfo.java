package com.anythink.core.common.builders;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.AdSourceResult;

/**
 * Stand-in for the AnyThink/TopOn SDK's load callback info (not served): its pair of a candidate and that candidate's
 * bid result.
 */
public class CallbackInfo {
    public static class CallbackPair {
        public final AdCandidate candidate;
        public final AdSourceResult result;

        public CallbackPair(AdCandidate candidate, AdSourceResult result) {
            this.candidate = candidate;
            this.result = result;
        }
    }
}
