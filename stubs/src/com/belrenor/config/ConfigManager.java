package com.belrenor.config;

import com.belrenor.settings.AdConfig2;

/**
 * Stand-in for com.belrenor.config.ConfigManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ConfigManager {
    public AdConfig2 getConfig() { return null; }
    public static ConfigManager getInstance() { return new ConfigManager(); }
}
