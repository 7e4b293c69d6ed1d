package com.anythink.core.common.anr;

/**
 * Stand-in for the AnyThink/TopOn SDK's ANR source candidate of a placement (not served): the ANR count range it
 * covers and its ad source.
 */
public class SourceCandidate {
    protected int[] range;
    protected AdSource adSource;

    public int[] getRange() {
        return range;
    }

    public AdSource getAdSource() {
        return adSource;
    }
}
