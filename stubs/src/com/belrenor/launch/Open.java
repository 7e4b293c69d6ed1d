package com.belrenor.launch;

/**
 * Stand-in for com.belrenor.launch.Open: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class Open {
    public int code;
}
