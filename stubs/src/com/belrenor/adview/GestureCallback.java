package com.belrenor.adview;

/**
 * Stand-in for com.belrenor.adview.GestureCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface GestureCallback {
}
