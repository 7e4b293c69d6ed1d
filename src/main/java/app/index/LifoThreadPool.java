/*
 * Runs tasks newest-first: execute pushes each one onto the head of the pool's deque, and close
 * blocks until all work has finished. Tasks only ever enter through the queue, so execute starts
 * the core threads itself to have workers that drain it. The constructor's queue must be a
 * LinkedBlockingDeque, or the cast in execute fails.
 */
package app.index;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LifoThreadPool extends ThreadPoolExecutor implements AutoCloseable {

    /**
     * Waits in one-day slices until the pool terminates. The first interrupt escalates to
     * shutdownNow and later ones are absorbed. The thread's interrupt flag is set again before
     * returning, so callers still see it.
     */
    @Override
    public final void close() {
        if ((Object) this == ForkJoinPool.commonPool() || isTerminated()) {
            return;
        }
        shutdown();
        boolean terminated = false;
        boolean interrupted = false;
        while (!terminated) {
            try {
                terminated = awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void execute(Runnable command) {
        Objects.requireNonNull(command);
        // After shutdown the task is dropped without reaching the rejection handler.
        if (isShutdown()) {
            return;
        }
        BlockingQueue<Runnable> queue = getQueue();
        queue.getClass();
        // Newest task goes to the head of the queue.
        ((LinkedBlockingDeque) queue).offerFirst(command);
        // Needed because offerFirst bypasses ThreadPoolExecutor's own thread creation; core
        // threads that are already started make this a no-op.
        prestartAllCoreThreads();
    }

    public LifoThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue blockingQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
    }
}
