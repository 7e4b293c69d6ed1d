package com.belrenor.guide;

/**
 * Stand-in for com.belrenor.guide.GuideEventSink: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface GuideEventSink {
}
