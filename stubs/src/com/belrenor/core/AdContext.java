package com.belrenor.core;

import com.belrenor.bidding.AdAuction;
import com.belrenor.model.AdItem;
import com.belrenor.model.RewardAdItem;
import com.belrenor.n1.AdSlot;
import com.belrenor.report.AdReport;
import java.util.Map;

/**
 * Stand-in for com.belrenor.core.AdContext: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdContext {
    public RewardAdItem adItem;
    public AdAuction auction;
    public AdSlot placement;
    public AdReport report;
    public Map trackParams;
}
