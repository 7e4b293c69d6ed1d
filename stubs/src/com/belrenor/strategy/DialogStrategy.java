package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.DialogStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DialogStrategy extends BaseStrategy {
    public DialogStrategy(ProcessorContext p0) { }
}
