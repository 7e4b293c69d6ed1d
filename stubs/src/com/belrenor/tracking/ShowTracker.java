package com.belrenor.tracking;

/**
 * Stand-in for com.belrenor.tracking.ShowTracker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ShowTracker {
    public static ShowTracker getInstance() { return new ShowTracker(); }
}
