package com.belrenor.size;

/**
 * Stand-in for com.belrenor.size.SizeParser: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SizeParser {
    public static int[] parseSize(String p0) { return null; }
}
