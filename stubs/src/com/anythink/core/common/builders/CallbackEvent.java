package com.anythink.core.common.builders;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's bid callback event (not served): the kind of notice, the candidate and
 * request it is about and the price it carries.
 */
public class CallbackEvent {
    public final int type;
    public final AdCandidate candidate;
    public final RequestBundle requestBundle;
    private double price;
    private String priceDetail;

    public CallbackEvent(int type, AdCandidate candidate, RequestBundle requestBundle) {
        this(type, candidate, requestBundle, 0);
    }

    public CallbackEvent(int type, AdCandidate candidate, RequestBundle requestBundle, double price) {
        this.type = type;
        this.candidate = candidate;
        this.requestBundle = requestBundle;
        this.price = price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDetail(String priceDetail) {
        this.priceDetail = priceDetail;
    }
}
