package com.belrenor.improveclick;

/**
 * Stand-in for com.belrenor.improveclick.ClickAreaLayoutTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClickAreaLayoutTask implements Runnable {
    public ClickAreaLayoutTask(AdFeatureBase p0, ClickAreaFeature p1) { }
    public void run() {
    }
}
