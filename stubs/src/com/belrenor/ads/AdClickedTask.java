package com.belrenor.ads;

import com.belrenor.adinfo.AdInfo;

/**
 * Stand-in for com.belrenor.ads.AdClickedTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdClickedTask implements Runnable {
    public AdClickedTask(AdEventReporter p0, AdInfo p1) { }
    public void run() {
    }
}
