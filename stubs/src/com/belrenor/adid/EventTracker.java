package com.belrenor.adid;

/**
 * Stand-in for com.belrenor.adid.EventTracker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class EventTracker {
    public static void track(String p0, Object p1, String p2, String p3, String p4) { }
}
