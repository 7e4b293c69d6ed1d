package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.TryTrigger: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TryTrigger {
    public boolean success;
}
