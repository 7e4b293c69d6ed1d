package com.belrenor.adid;

/**
 * Stand-in for com.belrenor.adid.AdvertisingIdInfo: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdvertisingIdInfo {
    public AdvertisingIdInfo(String p0) { }
}
