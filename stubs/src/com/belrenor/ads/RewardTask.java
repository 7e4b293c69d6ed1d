package com.belrenor.ads;

/**
 * Stand-in for com.belrenor.ads.RewardTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RewardTask implements Runnable {
    public RewardTask(AdEventReporter p0) { }
    public void run() {
    }
}
