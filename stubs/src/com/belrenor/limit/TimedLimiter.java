package com.belrenor.limit;

/**
 * Stand-in for com.belrenor.limit.TimedLimiter: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TimedLimiter {
    public TimedLimiter(int p0) { }
}
