package com.belrenor.executor;

import android.os.Handler;

/**
 * Stand-in for com.belrenor.executor.TaskExecutor: the Belrenor ad SDK's task executor (not served); only the members its callers use, each running its task at once on the caller's thread.
 */
public class TaskExecutor {
    public void execute(Runnable task) {
        task.run();
    }
    public static TaskExecutor getInstance() { return new TaskExecutor(); }
    public Handler handler;
    public HandlerPool handlerPool;
    public static boolean isMainThread() { return false; }
    public void post(Runnable task) {
        task.run();
    }
    public void runOnMainThread(Runnable task) {
        task.run();
    }
    public void schedule(Runnable task, long p1, int p2) {
        task.run();
    }
    public void submit(Runnable task) {
        task.run();
    }
    public void submit(Runnable task, int p1) {
        task.run();
    }
}
