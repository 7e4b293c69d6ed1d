/*
 * Makes sure an ad is loaded. Mode 1 passes the context, placement text and code straight to
 * InterstitialController.ensureLoad. Any other mode runs a reward-video decision on a
 * RewardVideoController. If an ad is showing, a new placement is only recorded for later.
 * Otherwise the controller adopts the placement and tries a gated load with reason 15. When no
 * load goes out that way, an ad the SDK already holds is marked ready, and if there is none a load
 * is requested with a mapped reason.
 */
package com.priratra.chengziqipao;

import android.content.Context;

import ad.flow.InterstitialController;
import ad.flow.RewardVideoController;

/**
 * 广告加载决策任务：类型 1 确保插屏广告已加载，类型 2 确保激励视频已加载（展示中则延后换位）。
 */
public final class InterstitialPreloadTask implements Runnable {
    /**
     * 1 selects the interstitial path; every other value casts target to RewardVideoController in
     * the default branch.
     */
    public final int mode;
    public final Object target;
    public final String text;
    public final int code;
    /**
     * Holds the Context passed to the constructor; run casts it back on both paths.
     */
    public final Object extra;

    public InterstitialPreloadTask(Object target, Context context, String text, int code, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = context;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                ((InterstitialController) this.target).ensureLoad((Context) this.extra, this.text, this.code);
                return;
            default: {
                RewardVideoController preloader = (RewardVideoController) this.target;
                Context context = (Context) this.extra;
                String placement = this.text;
                int reason = this.code;
                // Counted before the arguments are checked, so rejected calls are counted too.
                preloader.callCount++;
                if (context == null || placement == null || placement.isEmpty()) {
                    preloader.logWithAction(reason, "skip_invalid_arguments", "NO_LOAD");
                    return;
                }
                // Stored even while an ad is showing, so the controller always keeps the newest
                // context.
                preloader.context = context;
                int state = preloader.state;
                boolean handled = true;
                // An ad is currently showing: remember a changed placement for later
                if (state == 4) {
                    preloader.deferredCount++;
                    String current = preloader.placementId;
                    if (current != null && placement.equals(current)) {
                        preloader.logWithAction(reason, "skip_showing", "KEEP_ACTIVE");
                        return;
                    }
                    // Only one pending placement is kept: a later call during the same showing
                    // overwrites both the id and its reason.
                    preloader.pendingPlacementId = placement;
                    preloader.pendingSource = reason;
                    RewardVideoController.logPlacementEvent(reason, "placement_change_deferred", "WAIT_CURRENT_AD_TERMINAL", preloader.placementId, placement);
                    preloader.logWithAction(reason, "skip_showing", "KEEP_ACTIVE");
                    return;
                }
                String previous = preloader.placementId;
                // A changed placement resets the controller before the new id is stored; the first
                // placement (previous null) and a repeat of the same id skip the reset.
                if (previous != null && !previous.equals(placement)) {
                    preloader.resetForNewPlacement();
                }
                preloader.placementId = placement;
                preloader.initIfNeeded();
                preloader.refreshState();
                // Stays 1 once nextLoadAt has passed; set to 0 below while the controller is still
                // inside its wait.
                int timeReached = 1;
                // The first startup call (reason 2) loads at once with reason 7 and skips the
                // failure and timing gates below; later reason-2 calls go through them.
                if (reason == 2 && !preloader.startupLoadDone) {
                    preloader.startupLoadDone = true;
                    preloader.requestLoad(7);
                    return;
                }
                int failures = preloader.failureCount();
                // The flag is cleared on the controller itself, so it is still false on the next
                // call even if failures drop.
                if (failures >= 2) {
                    preloader.retryEnabled = false;
                }
                if (preloader.preloadSuspended) {
                    handled = false;
                } else {
                    boolean retryEnabled = preloader.retryEnabled;
                    boolean blocked = preloader.phase == 2;
                    if (System.currentTimeMillis() < preloader.nextLoadAt) {
                        timeReached = 0;
                    }
                    boolean showing = preloader.state == 4;
                    // Because || stops at the first true, requestLoad(15) runs only when every
                    // earlier gate passes. A false result from it also falls through to the ready
                    // check. Example: 1 failure, phase 0, nextLoadAt passed and no ad showing, so
                    // requestLoad(15) decides.
                    if (!retryEnabled || failures >= 2 || blocked || timeReached == 0 || showing || !preloader.requestLoad(15)) {
                        handled = false;
                    }
                }
                if (handled) {
                    return;
                }
                // When no load went out, an ad the SDK already holds is marked ready (state 3)
                // instead of being loaded again.
                if (preloader.isAdReady()) {
                    preloader.state = 3;
                    preloader.readySkipCount++;
                    preloader.markReady();
                    preloader.logWithAction(reason, "skip_sdk_ready", "KEEP_RESERVE");
                    return;
                } else {
                    // Reasons 16, 4, 2 and 0 become 11, 12, 7 and 10 for this fallback load; any
                    // other reason is passed unchanged. Example: a later startup call (2) that is
                    // blocked by the wait loads here with 7.
                    if (reason == 16) {
                        reason = 11;
                    } else if (reason == 4) {
                        reason = 12;
                    } else if (reason == 2) {
                        reason = 7;
                    } else if (reason == 0) {
                        reason = 10;
                    }
                    preloader.requestLoad(reason);
                    return;
                }
            }
        }
    }
}
