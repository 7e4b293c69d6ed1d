package com.belrenor.adloader;

import com.belrenor.bidding.AdAuction;

/**
 * Stand-in for com.belrenor.adloader.AuctionPriceUtil: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AuctionPriceUtil {
    public static String formatPrice(AdAuction p0, double p1) { return null; }
}
