package com.belrenor.preload;

/**
 * Stand-in for com.belrenor.preload.ResourceCompletion: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourceCompletion {
    public ResourceCompletion(AdResourceLoader p0) { }
    public AdResourceLoader owner;
}
