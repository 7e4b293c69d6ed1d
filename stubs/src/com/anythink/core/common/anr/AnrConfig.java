package com.anythink.core.common.anr;

/**
 * Stand-in for the AnyThink/TopOn SDK's ANR setting of the app strategy (not served): the timeout and the ANR count
 * limit.
 */
public class AnrConfig {
    protected int timeout = 7;
    protected int limit = 2;

    public int getTimeout() {
        return timeout;
    }

    public int getLimit() {
        return limit;
    }
}
