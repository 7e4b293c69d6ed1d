package com.belrenor.improveclick;

/**
 * Stand-in for com.belrenor.improveclick.GyroscopeFeature: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GyroscopeFeature extends ImproveClickFeature {
}
