package com.anythink.core.common.entity;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall unit (ad source) entry (not served; the code names it under
 * common.entity, common.model and common.builders, one class here): the ids, prices, bid result and state of one
 * candidate that the waterfall, cache and show dispatch read.
 */
public class AdCandidate {
    protected String id;
    protected String unitId;
    protected String requestId;
    protected int networkFirmId;
    protected int bidType;
    protected int priority;
    protected int loadOrder;
    protected int state;
    protected int statusCode;
    protected int loadType;
    protected int sourceType;
    protected int priceType;
    protected int reportMode;
    protected int rank;
    protected double ecpm;
    protected double detailEcpm;
    protected double showPrice;
    protected String priceDetail;
    protected boolean bidding;
    protected boolean placeholderPrice;
    protected boolean priorityAd;
    protected boolean reportable = true;
    protected AdSourceResult bidResult;
    protected AdSourceResult latestBidResult;
    protected final RuntimeInfo runtimeInfo = new RuntimeInfo();

    public String getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public int getBidType() {
        return bidType;
    }

    public int getPriority() {
        return priority;
    }

    public int getLoadOrder() {
        return loadOrder;
    }

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getReportMode() {
        return reportMode;
    }

    public int getRank() {
        return rank;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getDetailEcpm() {
        return detailEcpm;
    }

    public String getPriceDetail() {
        return priceDetail;
    }

    public boolean hasShowPrice() {
        return showPrice > 0;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean hasPlaceholderPrice() {
        return placeholderPrice;
    }

    public boolean isPriority() {
        return priorityAd;
    }

    public boolean canReport() {
        return reportable;
    }

    public boolean hasToken() {
        return bidResult != null && bidResult.token != null;
    }

    public AdSourceResult getAdSourceResult() {
        return bidResult;
    }

    public AdSourceResult getBidResult() {
        return bidResult;
    }

    public AdSourceResult getLatestBidResult() {
        return latestBidResult != null ? latestBidResult : bidResult;
    }

    /** Takes a new source result; the three flags say how it was obtained. */
    public void updateSourceResult(AdSourceResult result, int origin, int kind, int mode) {
        latestBidResult = result;
        if (bidResult == null) {
            bidResult = result;
        }
    }

    public RuntimeInfo getRuntimeInfo() {
        return runtimeInfo;
    }

    public static class RuntimeInfo {
        private String placementId;

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }
    }
}
