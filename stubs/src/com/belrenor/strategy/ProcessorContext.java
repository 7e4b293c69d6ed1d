package com.belrenor.strategy;

import android.content.Context;

/**
 * Stand-in for com.belrenor.strategy.ProcessorContext: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ProcessorContext {
    public Object adInfo;
    public Object adRequest;
    public Object adTask;
    public Context context;
    public Object eventTracker;
    public Object resultHandler;
}
