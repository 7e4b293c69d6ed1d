package com.belrenor.ads;

/**
 * Stand-in for com.belrenor.ads.AdErrorTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdErrorTask implements Runnable {
    public AdErrorTask(AdEventReporter p0, int p1) { }
    public void run() {
    }
}
