package com.belrenor.settings;

/**
 * Stand-in for com.belrenor.settings.AdConfig2: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdConfig2 {
    public int batchSize;
    public int flushDelayMs;
}
