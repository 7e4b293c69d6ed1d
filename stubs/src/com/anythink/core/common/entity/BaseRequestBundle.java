package com.anythink.core.common.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK's request-bundle base (not served): the ids of one request and show, the ad
 * source id and the frequency caps set on it.
 */
public class BaseRequestBundle {
    protected String placementId;
    protected String showRequestId;
    protected String adSourceId;
    protected Object tag;
    protected final Map<Integer, Integer> frequencyCaps = new HashMap<>();

    public String getPlacementId() {
        return placementId;
    }

    public String getShowRequestId() {
        return showRequestId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public Object getTag() {
        return tag;
    }

    public void setFrequencyCap(int adType, int cap) {
        frequencyCaps.put(adType, cap);
    }
}
