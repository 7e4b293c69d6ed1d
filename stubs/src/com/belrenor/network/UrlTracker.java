package com.belrenor.network;

/**
 * Stand-in for com.belrenor.network.UrlTracker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class UrlTracker {
    public UrlTracker(String p0) { }
    public void send(int p0, Object p1) { }
}
