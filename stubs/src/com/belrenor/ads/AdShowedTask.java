package com.belrenor.ads;

import com.belrenor.adinfo.AdInfo;

/**
 * Stand-in for com.belrenor.ads.AdShowedTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdShowedTask implements Runnable {
    public AdShowedTask(AdEventReporter p0, AdInfo p1) { }
    public void run() {
    }
}
