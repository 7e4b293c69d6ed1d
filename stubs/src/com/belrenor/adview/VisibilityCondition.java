package com.belrenor.adview;

/**
 * Stand-in for com.belrenor.adview.VisibilityCondition: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class VisibilityCondition {
    public boolean isSatisfied() { return false; }
}
