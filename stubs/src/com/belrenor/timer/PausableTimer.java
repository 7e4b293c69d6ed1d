package com.belrenor.timer;

import com.belrenor.improveclick.IncentiveShowTask;

/**
 * Stand-in for com.belrenor.timer.PausableTimer: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class PausableTimer {
    public PausableTimer(Object p0, IncentiveShowTask p1) { }
    public void cancel() { }
    public void pause() { }
    public void start() { }
}
