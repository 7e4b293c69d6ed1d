package com.anythink.core.common.anr;

/**
 * Stand-in for the AnyThink/TopOn SDK's ANR source rule (not served): the ANR count range it covers, its ad source
 * name and counts.
 */
public class SourceRule {
    protected int[] range;
    protected String sourceName;
    protected int min;
    protected int count;

    public int[] getRange() {
        return range;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getMin() {
        return min;
    }

    public int getCount() {
        return count;
    }
}
