package com.belrenor.scheduler;

import com.belrenor.preload.PendingCallback;

/**
 * Stand-in for com.belrenor.scheduler.TaskScheduler: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TaskScheduler {
    public static TaskScheduler getInstance() { return new TaskScheduler(); }
    public void remove(PendingCallback p0) { }
}
