package com.kwad.sdk.rule;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.RequestInfo (not served): one submitted event (type, key as
 * field, value, searched for keywords) and the sample rate of the rule that matched it.
 */
public final class RequestInfo {
    public String type;
    public String field;
    public String value;
    public String keyword;
    public float sampleRate;

    public static RequestInfo builder() {
        return new RequestInfo();
    }

    public RequestInfo setType(String type) {
        this.type = type;
        return this;
    }

    public RequestInfo setKey(String key) {
        this.field = key;
        return this;
    }

    public RequestInfo setValue(String value) {
        this.value = value;
        this.keyword = value;
        return this;
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }
}
