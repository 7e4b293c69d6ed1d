package com.anythink.core.common.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the AnyThink/TopOn SDK's task manager (not served): runs a task on a background thread; the kind
 * number picks no special pool here.
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, int kind) {
        executor.execute(task);
    }
}
