package com.belrenor.preload;

import com.belrenor.visibility.AdError2;

/**
 * Stand-in for com.belrenor.preload.TemplatePreloadOwner: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TemplatePreloadOwner {
    public AdResourceLoader loader;
    public Object reportError(boolean p0, AdError2 p1, int p2, String p3, long p4, String p5) { return null; }
}
