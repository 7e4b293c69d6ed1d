package com.anythink.core.bid.notice;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.AdSourceResult;

/**
 * Stand-in for the AnyThink/TopOn SDK's bid notice helper (not served): it sends win/loss notices to the bidding
 * networks; none is bundled here, so nothing is sent.
 */
public final class BidNoticeHelper {
    private BidNoticeHelper() {
    }

    public static void notifyShowResult(AdSourceResult result, boolean win, double price, boolean test, boolean headerBiddingTest,
            AdCandidate candidate) {
    }

    public static void notifyUnitEvent(AdSourceResult result, AdCandidate candidate, int event) {
    }
}
