package com.belrenor.adid;

/**
 * Stand-in for com.belrenor.adid.DigestUtils: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DigestUtils {
    public static String digest(String p0) { return null; }
}
