package com.belrenor.improveclick;

/**
 * Stand-in for com.belrenor.improveclick.NotifyFeaturesTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class NotifyFeaturesTask implements Runnable {
    public NotifyFeaturesTask(AdFeatureBase p0, int p1) { }
    public void run() {
    }
}
