package com.anythink.core.common.waterfall;

import com.anythink.core.common.entity.AdCandidate;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall sort entry (not served): a candidate and whether it is done.
 */
public class SortEntry {
    public AdCandidate ad;
    public boolean done;
}
