package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.StrategyResult: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class StrategyResult {
    public StrategyResult(boolean p0) { }
    public boolean success;
}
