package com.belrenor.entity;

/**
 * Stand-in for com.belrenor.entity.AdSetting: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdSetting {
    public boolean bannerClickable;
    public int bubbleHidden;
    public int bubbleType;
    public int clickMode;
    public int ctaShowType;
    public CharSequence ctaText;
    public int deeplinkGuideType;
    public boolean endCardClickable;
    public int endCardImproveType;
    public CharSequence endCardPosterUrl;
    public int endCardRequired;
    public int fingerIcon;
    public int guideType;
    public float gyroscopeX;
    public float gyroscopeY;
    public float gyroscopeZ;
    public Object incentiveTaskCountdown;
    public Object incentiveTaskDelay;
    public long incentiveTaskDuration;
    public Object incentiveTaskSkipTime;
    public int incentiveTaskType;
    public int interactionType;
    public boolean videoClickable;
    public int videoEndCardRequired;
}
