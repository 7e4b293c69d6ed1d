package com.belrenor.visibility;

/**
 * Stand-in for com.belrenor.visibility.AdError2: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdError2 {
    public AdError2() { }
    public AdError2(String p0, String p1) { }
    public void report() { }
}
