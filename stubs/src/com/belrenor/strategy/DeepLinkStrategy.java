package com.belrenor.strategy;

/**
 * Stand-in for com.belrenor.strategy.DeepLinkStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DeepLinkStrategy extends BaseStrategy {
    public DeepLinkStrategy(ProcessorContext p0) { }
}
