package com.belrenor.incentive;

/**
 * Stand-in for com.belrenor.incentive.IncentiveTaskListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface IncentiveTaskListener {
    default void onCountdownTick(long p0) { }
    default void onTaskComplete() { }
}
