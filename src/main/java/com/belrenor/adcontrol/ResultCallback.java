/*
 * Load callback for a ShowTask. A successful load queues a DelayedCheckTask on the executor to
 * carry on into tryShow; a failed load finishes the controller's current AdTask instead.
 */
package com.belrenor.adcontrol;

import com.belrenor.callback.LoadCallback;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.strategy.AdTask;

/**
 * 结果回调 - 成功时继续展示流程，失败时结束当前任务
 */
public final class ResultCallback implements LoadCallback {
    public final ShowTask showTask;

    public ResultCallback(ShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onResult(boolean isLoadSuccess) {
        if (isLoadSuccess) {
            TaskExecutor.getInstance().execute(new DelayedCheckTask(this));
        } else {
            AdTask currentTask = this.showTask.controller.adTask;
            if (currentTask != null) {
                currentTask.finish();
            }
        }
    }
}
