package com.belrenor.adid;

/**
 * Stand-in for com.belrenor.adid.EncodeUtils: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class EncodeUtils {
    public static String encode(String p0) { return null; }
}
