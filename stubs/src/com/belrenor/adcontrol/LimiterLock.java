package com.belrenor.adcontrol;

/**
 * Stand-in for com.belrenor.adcontrol.LimiterLock: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class LimiterLock {
}
