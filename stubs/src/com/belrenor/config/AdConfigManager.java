package com.belrenor.config;

import com.belrenor.model.AdConfig;

/**
 * Stand-in for com.belrenor.config.AdConfigManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdConfigManager {
    public AdConfig getConfig(String p0) { return null; }
    public static AdConfigManager getInstance() { return new AdConfigManager(); }
}
