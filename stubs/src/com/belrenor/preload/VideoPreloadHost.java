package com.belrenor.preload;

/**
 * Stand-in for com.belrenor.preload.VideoPreloadHost: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class VideoPreloadHost implements Runnable {
    public VideoPreloadHost(AdResourceLoader p0) { }
    public AdResourceLoader loader;
    public void run() {
    }
}
