package com.belrenor.adcontrol;

import com.belrenor.ads.AdEventReporter;
import com.belrenor.visibility.AdError2;

/**
 * Stand-in for com.belrenor.adcontrol.ShowFailedTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ShowFailedTask implements Runnable {
    public ShowFailedTask() { }
    public ShowFailedTask(AdEventReporter p0, AdError2 p1) { }
    public void run() {
    }
}
