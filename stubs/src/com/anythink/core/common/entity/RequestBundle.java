package com.anythink.core.common.entity;

import com.anythink.core.api.ATAdRequest;
import com.anythink.core.common.LoadController;

/**
 * Stand-in for the AnyThink/TopOn SDK's request bundle (not served; the code names it under common.entity,
 * common.model and common.builders, one class here): the facts of one ad request and its show that the SDK internals
 * read and set.
 */
public class RequestBundle extends BaseRequestBundle {
    protected String requestId;
    protected int networkFirmId;
    protected int adFormat;
    protected int requestSource;
    protected int hbTestType;
    protected int loadType;
    protected String customData;
    protected String customRule;
    protected String showCheckType;
    protected String networkInfo;
    protected double showPrice;
    protected long showTime;
    protected long showEndTime;
    protected boolean reportPrepared;
    protected ATAdRequest adRequest;
    protected LoadController loadController;

    public String getRequestId() {
        return requestId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public int getAdFormat() {
        return adFormat;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public int getHbTestType() {
        return hbTestType;
    }

    public String getCustomData() {
        return customData;
    }

    public String getCustomRule() {
        return customRule;
    }

    public String getShowCheckType() {
        return showCheckType;
    }

    public ATAdRequest getAdRequest() {
        return adRequest;
    }

    public LoadController getLoadController() {
        return loadController;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public void onImpression() {
        showTime = System.currentTimeMillis();
    }

    public void onShowEnd() {
        showEndTime = System.currentTimeMillis();
    }

    public void prepareReport() {
        reportPrepared = true;
    }

    public RequestBundle copy() {
        RequestBundle copy = new RequestBundle();
        copy.placementId = placementId;
        copy.showRequestId = showRequestId;
        copy.adSourceId = adSourceId;
        copy.tag = tag;
        copy.frequencyCaps.putAll(frequencyCaps);
        copy.requestId = requestId;
        copy.networkFirmId = networkFirmId;
        copy.adFormat = adFormat;
        copy.requestSource = requestSource;
        copy.hbTestType = hbTestType;
        copy.loadType = loadType;
        copy.customData = customData;
        copy.customRule = customRule;
        copy.showCheckType = showCheckType;
        copy.networkInfo = networkInfo;
        copy.showPrice = showPrice;
        copy.adRequest = adRequest;
        copy.loadController = loadController;
        return copy;
    }
}
