package com.belrenor.eventbatch;

/**
 * Stand-in for com.belrenor.eventbatch.FlushRunnable: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class FlushRunnable implements Runnable {
    public FlushRunnable(BatchDispatcher p0) { }
    public void run() {
    }
}
