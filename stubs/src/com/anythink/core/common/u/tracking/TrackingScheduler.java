package com.anythink.core.common.u.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's tracking scheduler (not served): runs one task per track id on the main
 * looper after the tracking timeout (3 s) unless it is removed first.
 */
public class TrackingScheduler {
    private static final long DELAY_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConcurrentHashMap<String, Runnable> tasks = new ConcurrentHashMap<>();

    public boolean isScheduled(String trackId) {
        return tasks.containsKey(trackId);
    }

    public void schedule(String trackId, Runnable action) {
        Runnable task = () -> {
            tasks.remove(trackId);
            action.run();
        };
        tasks.put(trackId, task);
        handler.postDelayed(task, DELAY_MS);
    }

    public void remove(String trackId) {
        Runnable task = tasks.remove(trackId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
