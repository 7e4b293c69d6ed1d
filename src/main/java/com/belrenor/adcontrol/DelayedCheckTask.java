/*
 * Runnable that resumes the show flow by calling AdController.tryShow with the controller and
 * params of the ShowTask held by its ResultCallback.
 */
package com.belrenor.adcontrol;

/**
 * 在任务线程中继续执行展示流程
 */
public final class DelayedCheckTask implements Runnable {
    public final ResultCallback resultCallback;

    public DelayedCheckTask(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        AdController.tryShow(this.resultCallback.showTask.controller, this.resultCallback.showTask.params);
    }
}
