package com.belrenor.util;

/**
 * Stand-in for com.belrenor.util.ThrowableUtils: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ThrowableUtils {
    public static Object stackTraceToString(StackTraceElement[] p0) { return null; }
}
