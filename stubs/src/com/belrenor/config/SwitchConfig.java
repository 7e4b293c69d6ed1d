package com.belrenor.config;

/**
 * Stand-in for com.belrenor.config.SwitchConfig: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SwitchConfig {
    public static SwitchConfig getInstance() { return new SwitchConfig(); }
    public boolean isEnabled(String p0) { return false; }
}
