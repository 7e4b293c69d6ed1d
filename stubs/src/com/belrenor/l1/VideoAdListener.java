package com.belrenor.l1;

/**
 * Stand-in for com.belrenor.l1.VideoAdListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface VideoAdListener extends AdListener {
    default void onRewarded() { }
    default void onVideoAdPlayEnd() { }
    default void onVideoAdPlayStart() { }
}
