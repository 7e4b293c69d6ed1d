package com.belrenor.timer;

import com.belrenor.adloader.RefreshTask;

/**
 * Stand-in for com.belrenor.timer.DelayTimer: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DelayTimer {
    public DelayTimer(long p0, RefreshTask p1) { }
    public void cancel() { }
    public void start() { }
}
