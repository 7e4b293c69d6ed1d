package com.belrenor.o;

/**
 * Stand-in for com.belrenor.o.MsaConstants: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class MsaConstants {
    public static final int VERSION = 0;
}
