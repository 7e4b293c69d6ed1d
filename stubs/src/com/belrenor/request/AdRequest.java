package com.belrenor.request;

import com.belrenor.adinfo.AdSettings;
import com.belrenor.entity.AdSetting;

/**
 * Stand-in for com.belrenor.request.AdRequest: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdRequest {
    public int adFormat;
    public int adType;
    public Object adUnit;
    public boolean allowCache;
    public AdSettings defaultSettings;
    public Object placementId;
    public Object requestId;
    public AdSetting setting;
    public AdSettings settings;
    public TriggerConfig triggerConfig;
}
