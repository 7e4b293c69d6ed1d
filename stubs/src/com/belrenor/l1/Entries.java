package com.belrenor.l1;

/**
 * Stand-in for com.belrenor.l1.Entries: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class Entries {
    public void remove(String p0) { }
}
