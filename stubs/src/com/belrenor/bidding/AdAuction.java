package com.belrenor.bidding;

import com.belrenor.sdk.api.format.SDMLossInfo;

/**
 * Stand-in for com.belrenor.bidding.AdAuction: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdAuction {
    public double bidMultiplier;
    public boolean isWin;
    public SDMLossInfo lossInfo;
    public String noticeUrl;
    public int price;
    public String winNoticeUrl;
}
