package com.belrenor.sdk.api.format;

/**
 * Stand-in for com.belrenor.sdk.api.format.SDMLossInfo: the Belrenor SDK's bid-loss info (sdk.api.format, not served); only the members its callers use.
 */
public class SDMLossInfo {
    public enum LOSS_REASON {
        LOSS_TO_EXPIRE,
        LOSS_TO_AUCTION_FLOOR,
        LOSS_TO_HIGHER_BID
    }
    public LOSS_REASON getLossReason() { return null; }
}
