package com.belrenor.interaction;

/**
 * Stand-in for com.belrenor.interaction.InteractionLimiter: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class InteractionLimiter {
    public static InteractionLimiter getInstance() { return new InteractionLimiter(); }
    public boolean isAllowed(int p0) { return false; }
}
