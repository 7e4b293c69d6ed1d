package com.anythink.core.common.entity;

import com.anythink.core.common.builders.AdSelector;

/**
 * Stand-in for the AnyThink/TopOn SDK's bid/ad-source result (not served; the code names it under common.entity,
 * common.model and common.builders, one class here): price, token, error and the selector a bid result reports to.
 */
public class AdSourceResult {
    public double price;
    public String token;
    protected double sortPrice;
    protected boolean test;
    protected boolean filtered;
    protected String errorMsg;
    protected AdSelector selector;

    public double getSortPrice() {
        return sortPrice;
    }

    public boolean isTest() {
        return test;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean isReady() {
        return token != null && errorMsg == null;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setSelector(AdSelector selector) {
        this.selector = selector;
    }
}
