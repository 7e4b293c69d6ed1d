package com.belrenor.preload;

/**
 * Stand-in for com.belrenor.preload.PendingCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class PendingCallback {
    public PendingCallback(AdResourceLoader p0) { }
}
