package com.belrenor.preload;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for com.belrenor.preload.CompletionTracker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class CompletionTracker {
    public ResourceCompletion callback;
    public AtomicBoolean done;
    public AtomicInteger remaining;
    public HashSet reported;
}
