package com.belrenor.resource;

/**
 * Stand-in for com.belrenor.resource.ResourceResult: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourceResult implements Runnable {
    public void run() {
    }
}
