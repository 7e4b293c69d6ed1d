package com.anythink.core.common.builders;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall request parameters (not served): kept and handed back by the
 * waterfall; no member is called.
 */
public class RequestParams {
}
