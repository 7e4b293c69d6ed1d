package com.belrenor.loadchain;

/**
 * Stand-in for com.belrenor.loadchain.AdLoader: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdLoader {
    public AdLoader placement;
    public void process(AdLoadParams p0) { }
}
