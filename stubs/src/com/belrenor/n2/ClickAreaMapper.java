package com.belrenor.n2;

/**
 * Stand-in for com.belrenor.n2.ClickAreaMapper: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClickAreaMapper {
    public static int getAreaType(int p0, int p1) { return 0; }
}
