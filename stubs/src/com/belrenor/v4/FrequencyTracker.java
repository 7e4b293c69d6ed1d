package com.belrenor.v4;

/**
 * Stand-in for com.belrenor.v4.FrequencyTracker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class FrequencyTracker {
    public Object firstTypeClickCount;
    public Object firstTypeClickTime;
    public int getClickCount(int p0) { return 0; }
    public static FrequencyTracker getInstance() { return new FrequencyTracker(); }
    public Object lastClickTime;
    public Object secondTypeClickCount;
    public Object secondTypeClickTime;
    public Object thirdTypeClickCount;
    public Object thirdTypeClickTime;
    public int totalClickCount;
}
