package com.belrenor.preload;

/**
 * Stand-in for com.belrenor.preload.TemplateLoadCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TemplateLoadCallback {
    public TemplateLoadCallback(TemplatePreloadTask p0) { }
}
