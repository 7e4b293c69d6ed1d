package com.belrenor.adcontrol;

/**
 * Stand-in for com.belrenor.adcontrol.AdControlManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdControlManager {
    public static AdControlManager getInstance() { return new AdControlManager(); }
    public static String getValue(int p0, String p1) { return null; }
}
