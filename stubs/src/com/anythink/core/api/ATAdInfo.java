package com.anythink.core.api;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.core.api.ATAdInfo (not served): the facts of one shown ad that
 * the app reads.
 */
public class ATAdInfo {
    private final String placementId;
    private final String requestId;
    private final String showId;

    public ATAdInfo(String placementId, String requestId, String showId) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.showId = showId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getShowId() {
        return showId;
    }

    public double getEcpm() {
        return 1.0;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", requestId=" + requestId + ", showId=" + showId + "}";
    }
}
