package com.belrenor.limit;

/**
 * Stand-in for com.belrenor.limit.RateLimiter: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RateLimiter {
    public RateLimiter(int p0, int p1) { }
}
