package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.MiniProgramStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class MiniProgramStrategy extends BaseStrategy {
    public MiniProgramStrategy(ProcessorContext p0) { }
    public StrategyResult execute() { return null; }
}
