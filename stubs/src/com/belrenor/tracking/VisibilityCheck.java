package com.belrenor.tracking;

/**
 * Stand-in for com.belrenor.tracking.VisibilityCheck: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface VisibilityCheck {
    default boolean isVisible() { return false; }
}
