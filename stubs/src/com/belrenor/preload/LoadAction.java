package com.belrenor.preload;

/**
 * Stand-in for com.belrenor.preload.LoadAction: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class LoadAction implements Runnable {
    public LoadAction(AdResourceLoader p0) { }
    public void run() {
    }
}
