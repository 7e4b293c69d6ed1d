package com.anythink.core.common.model;

import com.anythink.core.api.bridge.ATBaseAdAdapter;

/**
 * Stand-in for the AnyThink/TopOn SDK's adapter holder (not served): the network adapter made for a candidate.
 */
public class AdapterHolder {
    public ATBaseAdAdapter adapter;
}
