package com.belrenor.v4;

/**
 * Stand-in for com.belrenor.v4.FrequencyUpdateTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class FrequencyUpdateTask implements Runnable {
    public FrequencyUpdateTask(FrequencyTracker p0) { }
    public void run() {
    }
}
