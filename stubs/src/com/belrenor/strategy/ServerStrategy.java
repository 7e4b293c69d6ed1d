package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.ServerStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ServerStrategy extends BaseStrategy {
    public ServerStrategy(ProcessorContext p0) { }
    public Object clientStrategy;
    public Object containerViewRef;
    public StrategyResult tryTrigger() { return null; }
}
