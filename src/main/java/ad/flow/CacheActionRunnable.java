/*
 * Runs one of three jobs against a RewardVideoController, chosen by actionType. 0 pauses the local
 * cache check. 1 releases the ad and clears the per-show state. Any other value handles a cache
 * check whose delay has run out.
 */
package ad.flow;

/**
 * 缓存操作 Runnable（暂停本地检查/销毁单对象/缓存到期检查）。
 * 根据 actionType 分发不同行为。
 */
public final class CacheActionRunnable implements Runnable {
    public final int actionType;
    public final RewardVideoController controller;

    public CacheActionRunnable(final RewardVideoController controller, final int actionType) {
        this.actionType = actionType;
        this.controller = controller;
    }




    @Override
    public void run() {
        switch (actionType) {
            case 0: {
                // 挂起本地检查
                controller.localCheckEnabled = false;
                // The queued check is removed from the main handler before its reference is
                // dropped, so it cannot fire after the pause.
                final CacheActionRunnable checkTask = controller.cacheCheckTask;
                if (checkTask != null) {
                    controller.mainHandler.removeCallbacks(checkTask);
                    controller.cacheCheckTask = null;
                }
                controller.logWithAction(17, "app_background", "PAUSE_LOCAL_CHECK");
                break;
            }

            case 1: {
                // 销毁单个广告对象并重置状态
                controller.releaseAd();
                // These resets make later reward callbacks do nothing: RewardEventRunnable drops
                // every callback while closeHandled is true or showSeq is not positive.
                controller.placementId = null;
                controller.pendingPlacementId = null;
                controller.pendingSource = 0;
                controller.showSeq = 0L;
                controller.readySeq = -1L;
                controller.closeHandled = true;
                controller.listener = null;
                controller.logWithAction(18, "destroyed", "CLEAR_SINGLE_OBJECT");
                break;
            }

            default: {
                // 缓存检查到期：清空任务引用，按缓存结果重排检查或重新加载
                controller.cacheCheckTask = null;
                // State 4 is the value RewardEventRunnable sets when an ad starts showing, so
                // during a show the check is only pushed back.
                if (controller.state == 4) {
                    controller.scheduleCacheCheck();
                } else if (controller.isAdReady()) {
                    controller.state = 3;
                    // reloadPending is cleared only when readyCount() reports at least two ready
                    // ads.
                    if (controller.readyCount() >= 2) {
                        controller.reloadPending = false;
                    }
                    controller.logWithAction(16, "cache_still_ready", "RESCHEDULE");
                    controller.scheduleCacheCheck();
                } else {
                    // A reload with source 11 happens only in loadMode 1; in any other mode the
                    // task ends and nothing is rescheduled.
                    if (controller.loadMode == 1) {
                        controller.state = 1;
                        controller.reloadPending = true;
                        controller.requestLoad(11);
                    }
                }
                break;
            }
        }
    }
}
