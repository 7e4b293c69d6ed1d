package com.belrenor.nativead;

/**
 * Stand-in for com.belrenor.nativead.NativeAdEventListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface NativeAdEventListener {
    default void onEvent(int p0) { }
}
