package com.belrenor.ads;

/**
 * Stand-in for com.belrenor.ads.VideoStartTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class VideoStartTask implements Runnable {
    public VideoStartTask(AdEventReporter p0) { }
    public void run() {
    }
}
