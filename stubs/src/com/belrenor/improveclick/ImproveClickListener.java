package com.belrenor.improveclick;

/**
 * Stand-in for com.belrenor.improveclick.ImproveClickListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface ImproveClickListener {
    default void notifyEvent(int p0, int p1) { }
}
