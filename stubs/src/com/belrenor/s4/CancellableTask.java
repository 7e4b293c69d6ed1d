package com.belrenor.s4;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for com.belrenor.s4.CancellableTask (the Shumei SDK's task type under this package, not served): a task
 * that runs until its flag is set.
 */
public interface CancellableTask {
    void execute(AtomicBoolean isCancelled);
}
