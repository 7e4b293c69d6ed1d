package com.belrenor.animplayer;

/**
 * Stand-in for com.belrenor.animplayer.ProcessedBitmapCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ProcessedBitmapCallback {
    public ProcessedBitmapCallback(VpAnimImageCallback p0) { }
}
