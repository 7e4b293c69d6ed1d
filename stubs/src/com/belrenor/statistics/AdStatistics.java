package com.belrenor.statistics;

/**
 * Stand-in for com.belrenor.statistics.AdStatistics: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdStatistics {
    public int getCount(String p0) { return 0; }
    public static AdStatistics getInstance() { return new AdStatistics(); }
}
