package com.anythink.core.common.model;

import com.anythink.core.api.BaseAd;
import com.anythink.core.api.bridge.ATBaseAdAdapter;

/**
 * Stand-in for the AnyThink/TopOn SDK's cached ad result (not served): the adapter, base ad, priority, source type
 * and cache times; it is valid until its cache time has passed.
 */
public class AdResult {
    private ATBaseAdAdapter adapter;
    private BaseAd baseAd;
    private long loadTime;
    private long cacheTime;
    private int priority;
    private String sourceType;

    public boolean isValid() {
        return adapter != null && System.currentTimeMillis() - loadTime <= cacheTime;
    }

    public void setAdapter(ATBaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBaseAd(BaseAd baseAd) {
        this.baseAd = baseAd;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
