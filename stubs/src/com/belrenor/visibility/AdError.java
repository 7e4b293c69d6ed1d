package com.belrenor.visibility;

/**
 * Stand-in for com.belrenor.visibility.AdError: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdError extends AdError2 {
    public void release() { }
}
