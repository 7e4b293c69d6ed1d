package com.belrenor.guide;

/**
 * Stand-in for com.belrenor.guide.GuideCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GuideCallback {
}
