package com.belrenor.adid;

/**
 * Stand-in for com.belrenor.adid.TrackingKeys: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TrackingKeys {
    public static Object eventKey(String p0) { return null; }
}
