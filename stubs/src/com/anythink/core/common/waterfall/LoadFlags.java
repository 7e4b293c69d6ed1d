package com.anythink.core.common.waterfall;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall load flags (not served): whether bidding units are present and
 * which load slots are taken.
 */
public class LoadFlags {
    public boolean hasBiddingAds;
    public boolean primaryClaimed;
    public boolean secondaryClaimed;
}
