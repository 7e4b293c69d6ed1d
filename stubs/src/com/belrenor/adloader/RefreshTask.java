package com.belrenor.adloader;

/**
 * Stand-in for com.belrenor.adloader.RefreshTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RefreshTask {
    public RefreshTask(AdRefreshTimer p0) { }
}
