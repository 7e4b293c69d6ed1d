package com.anythink.core.common.entity;

import com.anythink.core.api.bridge.ATBaseAdAdapter;

/**
 * Stand-in for the AnyThink/TopOn SDK's per-unit load handler (not served): its status, request bundle and adapter.
 */
public class UnitHandler {
    protected int status;
    protected RequestBundle requestBundle;
    protected ATBaseAdAdapter adapter;

    public int getStatus() {
        return status;
    }

    public RequestBundle getRequestBundle() {
        return requestBundle;
    }

    public ATBaseAdAdapter getAdapter() {
        return adapter;
    }
}
