package com.belrenor.guide;

/**
 * Stand-in for com.belrenor.guide.GuideConfig: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GuideConfig {
    public String adId;
    public long duration;
    public int guideType;
    public long remainingTime;
    public int styleType;
    public int viewType;
}
