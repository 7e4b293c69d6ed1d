package com.belrenor.ads;

/**
 * Stand-in for com.belrenor.ads.VideoEndTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class VideoEndTask implements Runnable {
    public VideoEndTask(AdEventReporter p0) { }
    public void run() {
    }
}
