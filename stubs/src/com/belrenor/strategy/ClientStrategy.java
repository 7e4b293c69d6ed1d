package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.ClientStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClientStrategy extends BaseStrategy {
    public ClientStrategy(ProcessorContext p0) { }
    public StrategyResult execute(int p0, String p1) { return null; }
    public String getLandingUrl() { return null; }
    public Object serverStrategy;
}
