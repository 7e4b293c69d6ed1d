package com.belrenor.preload;

import com.belrenor.adinfo.AdInfo;

/**
 * Stand-in for com.belrenor.preload.ResourcePreloader: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourcePreloader {
    public ResourcePreloader(boolean p0, AdInfo p1, String p2) { }
    public void start() { }
}
