package com.belrenor.util;

/**
 * Stand-in for com.belrenor.util.HashUtil: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class HashUtil {
    public static String hash(CharSequence p0) { return null; }
}
