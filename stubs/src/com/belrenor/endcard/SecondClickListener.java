package com.belrenor.endcard;

/**
 * Stand-in for com.belrenor.endcard.SecondClickListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SecondClickListener {
    public SecondClickListener(CloseClickListener p0) { }
}
