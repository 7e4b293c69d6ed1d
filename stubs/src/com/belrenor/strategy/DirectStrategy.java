package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.DirectStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DirectStrategy extends BaseStrategy {
    public DirectStrategy(ProcessorContext p0) { }
}
