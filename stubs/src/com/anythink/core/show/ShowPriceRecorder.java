package com.anythink.core.show;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.RequestBundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's show price recorder (not served): the price of the last show per placement.
 */
public final class ShowPriceRecorder {
    private static final ShowPriceRecorder INSTANCE = new ShowPriceRecorder();

    private final ConcurrentHashMap<String, Double> prices = new ConcurrentHashMap<>();

    private ShowPriceRecorder() {
    }

    public static ShowPriceRecorder getInstance() {
        return INSTANCE;
    }

    public void record(RequestBundle requestBundle, AdCandidate candidate) {
        if (requestBundle.getPlacementId() != null) {
            prices.put(requestBundle.getPlacementId(), candidate.getEcpm());
        }
    }
}
