package com.belrenor.adview;

/**
 * Stand-in for com.belrenor.adview.CloseCondition: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface CloseCondition {
    default boolean canShow() { return false; }
}
