package com.belrenor.strategy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for com.belrenor.strategy.AdTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdTask {
    public void finish() { }
    public Object hasLeft;
    public Object hasReported;
    public Object hasResumed;
    public void prepareLeave() { }
    public AtomicBoolean running;
    public void startWatch() { }
}
