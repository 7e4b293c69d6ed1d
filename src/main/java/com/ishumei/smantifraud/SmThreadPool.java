/*
 * Shared executor with at most one worker and none kept when idle, since an idle worker ends after
 * 3000 ms. The queue holds 20 tasks, and when it is full the oldest queued task is dropped to
 * admit the new one.
 */
package com.ishumei.smantifraud;

import app.pager.PoolThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SmThreadPool {

    public static final ExecutorService executor;

    static {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(20);
        PoolThreadFactory threadFactory = new PoolThreadFactory(2);
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        executor = new ThreadPoolExecutor(
                0,
                1,
                3000L,
                TimeUnit.MILLISECONDS,
                workQueue,
                threadFactory,
                handler
        );
    }

    /**
     * Each call returns a new, unstarted thread with the same fixed name.
     */
    public static Thread newThread(Runnable r) {
        return new Thread(r, "sm-thread-p-stp");
    }

}
