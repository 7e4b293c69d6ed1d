package com.anythink.core.common.builders;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall load setting (not served): how many units load at once, the fill
 * mode, the rank the bid floor is read at and the wait timeout.
 */
public class AdConfig2 {
    protected int maxCount = 1;
    protected int fillMode = 1;
    protected int rankLimit = 1;
    protected long timeout = 5000L;

    public int getMaxCount() {
        return maxCount;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getRankLimit() {
        return rankLimit;
    }

    public long getTimeout() {
        return timeout;
    }
}
