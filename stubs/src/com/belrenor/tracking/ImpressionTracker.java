package com.belrenor.tracking;

/**
 * Stand-in for com.belrenor.tracking.ImpressionTracker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ImpressionTracker {
    public static ImpressionTracker getInstance() { return new ImpressionTracker(); }
}
