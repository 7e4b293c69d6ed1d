package com.anythink.core.common.builders;

import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's best-bid selector (not served): the best and second-best candidate of a
 * waterfall.
 */
public class AdSelector {
    private AdCandidate best;
    private AdCandidate secondBest;

    public AdCandidate getBest() {
        return best;
    }

    public void setBest(AdCandidate best) {
        this.best = best;
    }

    public AdCandidate getSecondBest() {
        return secondBest;
    }

    public void setSecondBest(AdCandidate secondBest) {
        this.secondBest = secondBest;
    }
}
