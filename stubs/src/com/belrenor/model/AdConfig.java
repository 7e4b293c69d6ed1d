package com.belrenor.model;

/**
 * Stand-in for com.belrenor.model.AdConfig: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdConfig {
    public long refreshInterval;
    public int refreshSwitch;
}
