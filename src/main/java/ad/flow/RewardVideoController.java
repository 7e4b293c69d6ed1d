/*
 * Holds one SDK reward video ad for the current placement and moves it between idle, loading,
 * ready, showing and failed. A timeout task is armed for each request, and results carrying an
 * older sequence, or arriving when no request is pending, are logged and ignored. Each failure
 * sets a growing cooldown in nextLoadAt, which refreshState clears once that time has passed. show
 * enters the showing state, and finishShow either keeps a still-cached ad ready or asks ensureLoad
 * for another, preferring a pending placement.
 */
package ad.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.priratra.chengziqipao.AdBehaviorReporter;
import com.priratra.chengziqipao.InterstitialPreloadTask;
import com.priratra.chengziqipao.utils.AdTriggerPoint;
import com.priratra.chengziqipao.utils.Tools;

import adflow.AdFlowNames;

/**
 * 激励视频广告控制器。
 * 请求用 loadSeq 区分，展示用 showSeq 区分；加载决策在 InterstitialPreloadTask（类型 2）中完成，
 * SDK 回调经 RewardListenerBridge 切到主线程后由 RewardEventRunnable / TimeoutRunnable / CacheActionRunnable 推进。
 */
public final class RewardVideoController {
    /**
     * state describes the ad itself, while phase records only whether a request is in flight, so a
     * reload can run while state stays SHOWING.
     */
    static final int STATE_IDLE = 1, STATE_LOADING = 2, STATE_READY = 3, STATE_SHOWING = 4, STATE_FAILED = 6;
    static final int PHASE_IDLE = 1, PHASE_REQUESTING = 2;
    private static final int SOURCE_SHOW = 4, SOURCE_CLOSE = 6, SOURCE_SDK = 18;
    /**
     * Cooldown after consecutive failures, capped at the last entry: the first failure waits 15 s,
     * the second 30 s, and the fourth and later 120 s.
     */
    public static final long[] RETRY_DELAYS = {15000L, 30000L, 60000L, 120000L};
    /**
     * 20 minutes after an ad becomes ready, a CacheActionRunnable with action 2 runs.
     */
    private static final long CACHE_CHECK_DELAY = 1200000L;
    /**
     * A request with no SDK result within 60 s is handed to its TimeoutRunnable.
     */
    private static final long LOAD_TIMEOUT = 60000L;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public ATRewardVideoAd rewardVideoAd;
    public String placementId, pendingPlacementId, requestGroupId, showGroupId;
    public int pendingSource;
    public int state = STATE_IDLE;
    public int phase = PHASE_IDLE;
    public int loadMode = 1;
    /**
     * A readySeq of -1 means no load has yet made an ad ready.
     */
    public long loadSeq, showSeq, readySeq = -1L;
    public long nextLoadAt;
    private int failures;
    /**
     * retryEnabled turns false after the second consecutive failure and true again on success or
     * when the cooldown expires.
     */
    public boolean retryEnabled = true, preloadSuspended, startupLoadDone, localCheckEnabled = true, reloadPending;
    public boolean cachedReady;
    /**
     * closeHandled starts true, so a play-failed callback arriving before any show is ignored.
     */
    public boolean closeHandled = true, showHandled, rewarded, clickReported;
    public int roundIndex, lastCode;
    public long callCount, deferredCount, readySkipCount, requestCount, auctionCount, loadedCount, failedCount;
    public double ecpm;
    public String networkName = "";
    public AdTriggerPoint triggerPoint;
    public boolean showFlag;
    public int sceneIndex, slotIndex;
    public TimeoutRunnable timeoutTask;
    public CacheActionRunnable cacheCheckTask;
    public RewardVideoListener listener;

    /**
     * On the main thread the task runs inline, so callers there see its effect before runTask
     * returns; from any other thread it is posted.
     */
    public void runTask(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    /** 确保有可用激励视频：由 InterstitialPreloadTask（类型 2）按当前状态决定是否发起加载 */
    public void ensureLoad(final Context context, final String placementId, final int source) {
        runTask(new InterstitialPreloadTask(this, context, placementId, source, 2));
    }

    /**
     * An exception from the SDK's readiness check counts as not ready.
     */
    public boolean isAdReady() {
        try {
            final ATRewardVideoAd current = rewardVideoAd;
            return current != null && current.isAdReady();
        } catch (Exception e) {
            return false;
        }
    }

    /** SDK 缓存中可直接展示的广告数 */
    public int readyCount() {
        return isAdReady() ? 1 : 0;
    }

    /** 连续加载失败次数 */
    public int failureCount() {
        return failures;
    }

    public boolean isCurrentRequest(final long seq) {
        // Both conditions are needed: once handleLoaded or handleLoadFailure sets phase to idle, a
        // repeated callback with the same sequence is ignored.
        return seq == loadSeq && phase == PHASE_REQUESTING;
    }

    public void initIfNeeded() {
        // The ad object and its bridge are created once and reused for later loads until releaseAd
        // clears them.
        if (rewardVideoAd == null && context != null && placementId != null && !placementId.isEmpty()) {
            rewardVideoAd = new ATRewardVideoAd(context, placementId);
            rewardVideoAd.setAdListener(new RewardListenerBridge(this));
        }
    }

    /** 失败冷却期已过时清除连续失败计数，允许再次重试 */
    public void refreshState() {
        // A nextLoadAt of 0 means no cooldown is active; otherwise the counters reset only once
        // the current time has reached it.
        if (nextLoadAt > 0L && System.currentTimeMillis() >= nextLoadAt) {
            failures = 0;
            nextLoadAt = 0L;
            retryEnabled = true;
        }
    }

    public boolean requestLoad(final int source) {
        if (context == null || placementId == null || placementId.isEmpty()) {
            logWithAction(source, "skip_invalid_arguments", "NO_LOAD");
            return false;
        }
        initIfNeeded();
        // Incrementing before the load makes any earlier timeout or SDK callback stale.
        final long seq = ++loadSeq;
        phase = PHASE_REQUESTING;
        // A reload started during playback leaves the showing state in place.
        if (state != STATE_SHOWING) state = STATE_LOADING;
        requestCount++;
        requestGroupId = Tools.generateGroupId();
        // Only one timeout is pending at a time; the previous request's timeout is removed before
        // a new one is posted.
        cancelTimeoutTask();
        timeoutTask = new TimeoutRunnable(source, seq, seq, this);
        mainHandler.postDelayed(timeoutTask, LOAD_TIMEOUT);
        logWithAction(source, "sdk_load", "LOAD");
        try {
            rewardVideoAd.load();
            return true;
        } catch (Exception e) {
            // A synchronous exception is treated as a failure of this same request, so it counts
            // toward the cooldown.
            handleLoadFailure(seq, "exception", e.getMessage());
            return false;
        }
    }

    public void handleLoaded(final long seq) {
        if (!isCurrentRequest(seq)) {
            logWithAction(SOURCE_SDK, "ignore_stale_loaded", "NO_OP");
            return;
        }
        cancelTimeoutTask();
        phase = PHASE_IDLE;
        if (state != STATE_SHOWING) state = STATE_READY;
        loadedCount++;
        // Success clears the failure count, the cooldown and any pending reload.
        failures = 0;
        nextLoadAt = 0L;
        retryEnabled = true;
        reloadPending = false;
        markReady();
        logWithAction(SOURCE_SDK, "loaded", "NONE");
        if (listener != null) listener.onAdLoaded();
    }

    public void handleLoadFailure(final long seq, final String code, final String message) {
        if (!isCurrentRequest(seq)) {
            logWithAction(SOURCE_SDK, "ignore_stale_failed", "NO_OP");
            return;
        }
        cancelTimeoutTask();
        phase = PHASE_IDLE;
        // A failed reload keeps state READY when an earlier ad is still cached.
        if (state != STATE_SHOWING) state = isAdReady() ? STATE_READY : STATE_FAILED;
        failedCount++;
        // Worked example: with failures at 0 the index is 0, so the cooldown is 15 s; failures
        // becomes 1 and retryEnabled stays true. The next failure waits 30 s, sets failures to 2
        // and disables retry.
        final int index = Math.min(failures, RETRY_DELAYS.length - 1);
        nextLoadAt = System.currentTimeMillis() + RETRY_DELAYS[index];
        failures++;
        retryEnabled = failures < 2;
        logWithAction(SOURCE_SDK, "load_failed_" + code, "COOLDOWN");
        if (listener != null) listener.onAdLoadFailed(code, message == null ? "" : message);
    }

    public void markReady() {
        // Records which load produced the ready ad. Rescheduling replaces any earlier cache check,
        // so only one is ever pending.
        readySeq = loadSeq;
        scheduleCacheCheck();
    }

    public void scheduleCacheCheck() {
        if (cacheCheckTask != null) {
            mainHandler.removeCallbacks(cacheCheckTask);
            cacheCheckTask = null;
        }
        // With local checks off, any pending check is still cancelled but no new one is posted;
        // onAppForeground turns them back on.
        if (!localCheckEnabled) return;
        cacheCheckTask = new CacheActionRunnable(this, 2);
        mainHandler.postDelayed(cacheCheckTask, CACHE_CHECK_DELAY);
    }

    public void cancelTimeoutTask() {
        final TimeoutRunnable task = timeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            timeoutTask = null;
        }
    }

    public void releaseAd() {
        // Incrementing the sequence makes callbacks from the released ad stale, and detaching the
        // listener stops further callbacks.
        loadSeq++;
        cancelTimeoutTask();
        if (cacheCheckTask != null) {
            mainHandler.removeCallbacks(cacheCheckTask);
            cacheCheckTask = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
        state = STATE_IDLE;
        phase = PHASE_IDLE;
    }

    public void resetForNewPlacement() {
        // Unlike releaseAd, this also clears the failure count and cooldown; placementId itself is
        // not changed here.
        releaseAd();
        failures = 0;
        nextLoadAt = 0L;
        retryEnabled = true;
        logWithAction(SOURCE_SDK, "placement_changed", "RESET");
    }

    public boolean show(final Activity host, final AdTriggerPoint point, final boolean behaviorShowFlag,
                        final int behaviorSceneIndex, final int behaviorSlotIndex) {
        // A second show during playback returns false and changes nothing.
        if (state == STATE_SHOWING) {
            return false;
        }
        // The behavior fields are stored even when the ad is not ready.
        triggerPoint = point;
        showFlag = behaviorShowFlag;
        sceneIndex = behaviorSceneIndex;
        slotIndex = behaviorSlotIndex;
        if (!isAdReady()) {
            // Loads with the host's application context, or with the stored context when host is
            // null, and reports that nothing was shown.
            ensureLoad(host == null ? context : host.getApplicationContext(), placementId, SOURCE_SHOW);
            logWithAction(SOURCE_SHOW, "show_not_ready", "ENSURE_LOAD");
            return false;
        }
        // A nonzero showSeq marks a show in progress; reportBehavior then uses showGroupId instead
        // of requestGroupId.
        showSeq = loadSeq;
        showGroupId = Tools.generateGroupId();
        // Per-show flags are reset before the SDK show call, so callbacks fired during it start
        // from a clean state.
        closeHandled = false;
        showHandled = false;
        rewarded = false;
        clickReported = false;
        state = STATE_SHOWING;
        logWithAction(SOURCE_SHOW, "show", "SHOW");
        try {
            rewardVideoAd.show(host);
            return true;
        } catch (Exception e) {
            logWithAction(SOURCE_SHOW, "show_exception", "FINISH");
            // Marking the close as handled makes a later play-failed callback for this show return
            // early; finishShow(false) then asks for a new load.
            closeHandled = true;
            finishShow(false);
            return false;
        }
    }

    public void handleShown(final int source) {
        // Once playback starts, the pending cache check is cancelled.
        if (cacheCheckTask != null) {
            mainHandler.removeCallbacks(cacheCheckTask);
            cacheCheckTask = null;
        }
        logWithAction(source, "show_started", "NONE");
    }

    public void handlePlayFailed(final AdError error, final ATAdInfo info) {
        // Runs once per show: the first failure or close sets closeHandled, and no show is active
        // when showSeq is 0.
        if (closeHandled || showSeq <= 0L) {
            return;
        }
        closeHandled = true;
        // Uses the placement the SDK reports, or the controller's own when info is null.
        final String placement = info == null ? placementId : info.getPlacementId();
        if (listener != null) {
            listener.onAdShowFailed(placement, error == null ? "unknown" : String.valueOf(error.getCode()),
                    error == null ? "" : error.getFullErrorInfo());
        }
        finishShow(false);
    }

    /**
     * 一次展示结束：缓存仍有可用广告时保持就绪，否则按关闭来源补加载
     */
    public void finishShow(final boolean stillCached) {
        // showSeq is cleared before either path, so behavior reports fall back to requestGroupId.
        showSeq = 0L;
        if (stillCached && isAdReady()) {
            state = STATE_READY;
            markReady();
            logWithAction(SOURCE_CLOSE, "show_finished", "KEEP_CACHE");
            return;
        }
        state = STATE_IDLE;
        logWithAction(SOURCE_CLOSE, "show_finished", "ENSURE_LOAD");
        // The pending placement is consumed once. A pending source of 0 becomes SOURCE_CLOSE, so
        // pending "B" with source 0 loads B with source 6 and clears both fields.
        final String pending = pendingPlacementId;
        final int pendingEnsureSource = pendingSource;
        pendingPlacementId = null;
        pendingSource = 0;
        if (pending != null && !pending.isEmpty()) {
            ensureLoad(context, pending, pendingEnsureSource == 0 ? SOURCE_CLOSE : pendingEnsureSource);
        } else {
            ensureLoad(context, placementId, SOURCE_CLOSE);
        }
    }

    /** 应用回到前台：恢复本地缓存检查，并确保有可用广告 */
    public void onAppForeground(final Context context) {
        // Local cache checks resume, and then a load is ensured for the current placement with
        // source 17.
        localCheckEnabled = true;
        logWithAction(17, "app_foreground", "RESUME_LOCAL_CHECK");
        ensureLoad(context, placementId, 17);
    }

    public void reportBehavior(final ATAdInfo info, final int eventType) {
        // Without ad info nothing is reported; an exception from the reporter is logged and never
        // reaches the SDK callback.
        if (info == null) return;
        try {
            AdBehaviorReporter.reportAdBehavior(1, eventType, AdSdkHub.instance.appKey,
                    showSeq > 0L ? showGroupId : requestGroupId, info.getRequestId(), info.getPlacementId(),
                    networkName, ecpm, triggerPoint != null ? triggerPoint.getValue() : "", showFlag, sceneIndex,
                    slotIndex, info.getShowId());
        } catch (Exception e) {
            Log.w("TakuRewardVideo", "Failed to report reward behavior", e);
        }
    }

    public void logWithAction(final int source, final String reason, final String action) {
        // cooldownMs is never negative, because an elapsed or absent cooldown is clamped to 0.
        Log.i("AD_FLOW", "type=rewarded placement=" + placementId
                + " source=" + AdFlowNames.sourceName(source)
                + " state=" + AdFlowNames.stateName(state)
                + " reason=" + reason
                + " action=" + action
                + " seq=" + loadSeq + " showSeq=" + showSeq
                + " failures=" + failures + " cooldownMs=" + Math.max(0L, nextLoadAt - System.currentTimeMillis())
                + " ensure=" + callCount + " sdkLoad=" + requestCount
                + " readySkip=" + readySkipCount + " deferred=" + deferredCount
                + " loaded=" + loadedCount + " failed=" + failedCount);
    }

    public static void logPlacementEvent(final int source, final String event, final String action,
                                         final String oldPlacement, final String newPlacement) {
        // Static, so it can log placement changes without a controller; a null old or new
        // placement is left out of the line.
        Log.i("AD_FLOW", "type=rewarded source=" + AdFlowNames.sourceName(source)
                + " event=" + event + " action=" + action
                + (oldPlacement == null ? "" : " old_placement=" + oldPlacement)
                + (newPlacement == null ? "" : " new_placement=" + newPlacement));
    }
}
