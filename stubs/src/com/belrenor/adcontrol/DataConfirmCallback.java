package com.belrenor.adcontrol;

/**
 * Stand-in for com.belrenor.adcontrol.DataConfirmCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DataConfirmCallback {
    public DataConfirmCallback(AdController p0, int p1) { }
}
