package com.belrenor.adloader;

/**
 * Stand-in for com.belrenor.adloader.AdLoadListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdLoadListener {
}
