package com.belrenor.text;

/**
 * Stand-in for com.belrenor.text.StringConcat: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class StringConcat {
    public static Object concat(StringBuilder p0, Object p1, String p2) { return null; }
}
