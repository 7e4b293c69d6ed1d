package com.belrenor.adinfo;

import java.util.List;

/**
 * Stand-in for com.belrenor.adinfo.AdSettings: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdSettings {
    public float accelerationX;
    public float accelerationY;
    public float accelerationZ;
    public int accidentalClickLimit;
    public Object cacheMode;
    public int clickAreaLandscape;
    public int clickAreaPortrait;
    public double clickViewAlpha;
    public long expireTime;
    public int interactionMode;
    public int interactionThreshold;
    public Object interactionValue;
    public List interactionValues;
    public int legacySensorSwitch;
    public int loadMode;
    public int preloadLimit;
    public Object sensitivity;
    public int sensorSwitch;
    public Object slideThreshold;
    public int sourceType;
}
