/*
 * Buffers AdEvent objects in pendingEvents and passes them to a subclass in batches through
 * dispatchBatch. A forced enqueue sends everything at once. For a normal enqueue, the first event
 * of a window either schedules flushTask on a dedicated low-priority handler thread after the
 * configured delay, or flushes at once when there is no delay or no handler. A non-forced flush
 * sends only when a full batch is waiting. flushScheduled marks a delayed flush as pending and is
 * reset once the buffer is empty. Before the SDK is ready, events are only stored.
 */
package com.belrenor.eventbatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.belrenor.config.ConfigManager;
import com.belrenor.core.SdkConfig;
import com.belrenor.event.AdEvent;
import com.belrenor.executor.HandlerPool;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.settings.AdConfig2;
import com.belrenor.util.ThrowableUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BatchDispatcher {

    public final ArrayList pendingEvents = new ArrayList();
    public final Handler handler;
    public final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    public final FlushRunnable flushTask = new FlushRunnable(this);

    /**
     * Receives a new list each time, filled from pendingEvents; the code here never calls it with
     * an empty list.
     */
    public abstract void dispatchBatch(ArrayList batch);

    public BatchDispatcher(Context context) {
        context.getApplicationContext();
        SdkConfig.getInstance().prepare();
        HandlerPool pool = TaskExecutor.getInstance().handlerPool;
        // The pool keeps one handler per key, so every dispatcher reuses the same thread once it
        // has been registered under this key.
        String key = HandlerPool.threadName(9);
        Handler created;
        // 复用已登记的 HandlerThread，没有时新建并登记
        synchronized (pool) {
            created = (Handler) pool.handlers.get(key);
            if (created == null) {
                try {
                    HandlerThread thread = new HandlerThread(key);
                    // Priority 1 is Thread.MIN_PRIORITY.
                    thread.setPriority(1);
                    thread.start();
                    Thread.currentThread().getId();
                    Thread.currentThread().getName();
                    created = new Handler(thread.getLooper());
                    pool.handlers.put(key, created);
                } catch (Throwable e) {
                    e.getMessage();
                    AdReportLogger.reportError("create handler thread error",
                            e.getMessage() + ", " + ThrowableUtils.stackTraceToString(e.getStackTrace()),
                            SdkConfig.getInstance().getAppKey(), "");
                }
            }
        }
        handler = created;
    }

    public final synchronized void enqueue(AdEvent event, boolean forceFlush) {
        if (SdkConfig.getInstance().ready) {
            boolean shouldFlushNow = false;
            if (forceFlush) {
                pendingEvents.add(event);
                flush(true);
            } else {
                AdConfig2 config = ConfigManager.getInstance().getConfig();
                // Only the event that wins this compare-and-set decides the scheduling. Later
                // events in the same window just join the buffer and go through a batch-size
                // flush.
                if (flushScheduled.compareAndSet(false, true)) {
                    if (config.flushDelayMs > 0 && handler != null) {
                        handler.removeCallbacks(flushTask);
                        // Any earlier pending flushTask is removed first, so at most one is
                        // queued.
                        handler.postDelayed(flushTask, config.flushDelayMs);
                        shouldFlushNow = false;
                    } else {
                        shouldFlushNow = true;
                    }
                }
                pendingEvents.add(event);
                flush(shouldFlushNow);
            }
        } else {
            // Before the SDK is ready, events only build up; they go out with the first flush
            // after that.
            pendingEvents.add(event);
        }
    }

    /**
     * A forced flush copies the whole buffer, dispatches the copy if it is not empty, and clears
     * the buffer.
     */
    public final synchronized void flush(boolean force) {
        if (force) {
            ArrayList toSend = new ArrayList();
            toSend.addAll(pendingEvents);
            if (toSend.size() > 0) {
                dispatchBatch(toSend);
            }
            pendingEvents.clear();
        } else {
            AdConfig2 config = ConfigManager.getInstance().getConfig();
            ArrayList toSend = new ArrayList();
            if (pendingEvents.size() >= config.batchSize) {
                // Takes the first batchSize events, walking backwards so that removals do not
                // shift indices still to be read, which leaves the batch in reverse order.
                // Example: batchSize 3 with [a,b,c,d] sends [c,b,a] and leaves [d].
                for (int i = config.batchSize - 1; i >= 0; i--) {
                    toSend.add((AdEvent) pendingEvents.get(i));
                    pendingEvents.remove(i);
                }
                if (toSend.size() > 0) {
                    dispatchBatch(toSend);
                }
            }
        }
        // Once the buffer is empty, the delayed flush is cancelled and the flag reset, so the next
        // normal enqueue can schedule a new one.
        if (pendingEvents.isEmpty() && handler != null) {
            handler.removeCallbacks(flushTask);
            flushScheduled.set(false);
        }
    }
}
