package com.belrenor.sdk.basead.ui.simpleview;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.simpleview.SimplePlayer: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SimplePlayer {
    public void stopVideo() { }
}
