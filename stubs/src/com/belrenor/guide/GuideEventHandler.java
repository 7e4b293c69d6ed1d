package com.belrenor.guide;

/**
 * Stand-in for com.belrenor.guide.GuideEventHandler: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GuideEventHandler implements GuideEventSink {
    public GuideManager manager;
}
