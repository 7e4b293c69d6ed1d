package com.belrenor.model;

import com.belrenor.adinfo.AdSettings;

/**
 * Stand-in for com.belrenor.model.AdItem: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdItem {
    public String adId;
    public Object campaignId;
    public Object clickUrl;
    public Object creativeId;
    public Object creativeType;
    public Object deeplinkUrl;
    public int getRenderHeight() { return 0; }
    public int getRenderWidth() { return 0; }
    public int height;
    public int installState;
    public int orientation;
    public int renderWidth;
    public AdSettings settings;
    public int width;
}
