package com.belrenor.adloader;

/**
 * Stand-in for com.belrenor.adloader.AdLoadManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdLoadManager {
    public String adId;
    public Object adPosId;
}
