package com.belrenor.l1;

/**
 * Stand-in for com.belrenor.l1.AdManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdManager {
    public static Cache cache = new Cache();
}
