package com.belrenor.ads;

/**
 * Stand-in for com.belrenor.ads.AdClosedTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdClosedTask implements Runnable {
    public AdClosedTask(AdEventReporter p0) { }
    public void run() {
    }
}
