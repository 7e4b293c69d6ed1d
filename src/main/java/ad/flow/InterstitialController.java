/*
 * Drives one interstitial ad through load, ready, show and close on the main thread, keeping all
 * state in fields. ensureLoad is the only method that starts an SDK load. Each load gets a new
 * loadSeq, and InterstitialListenerBridge carries that number back, so handleLoaded and
 * handleLoadFailure can drop callbacks from older loads. show copies loadSeq into activeSeq.
 * onTerminal then ends that show, applies any placement change that was put off while the ad was
 * on screen, and calls ensureLoad again. Failures delay the next load by a stepped cooldown, and a
 * ready ad schedules a delayed reload task.
 */
package ad.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.priratra.chengziqipao.AdBehaviorReporter;
import com.priratra.chengziqipao.InterstitialPreloadTask;
import com.priratra.chengziqipao.utils.AdTriggerPoint;
import com.priratra.chengziqipao.utils.Tools;

import adflow.AdFlowNames;

/**
 * 插屏广告控制器。
 * 状态保存在控制器内部，请求用 loadSeq 区分，避免旧回调推进新请求。
 * 回调只做计数和状态推进，重载动作统一经 ensureLoad。
 */
public final class InterstitialController {
    /**
     * Terminal reasons passed to onTerminal. A close sets the closed state and reports behavior
     * event 4; any other reason sets the failed state.
     */
    static final int TERM_CLOSE = 1, TERM_SHOW_EXCEPTION = 3;
    private static final int STATE_IDLE = 1, STATE_LOADING = 2, STATE_READY = 3, STATE_SHOWING = 4,
            STATE_CLOSED = 5, STATE_FAILED = 6, STATE_PAUSED_BACKGROUND = 8;
    private static final int SOURCE_SHOW = 4, SOURCE_CLOSE = 6, SOURCE_SDK = 18;
    /**
     * Cooldown steps in milliseconds, indexed by failureCount and capped at the last entry.
     */
    public static final long[] RETRY_DELAYS = {15000L, 30000L, 60000L, 120000L};

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public ATInterstitial interstitial;
    public int state = STATE_IDLE;
    public boolean reloadEnabled = true;
    /**
     * loadSeq goes up with every new load and every resetPlacement. activeSeq is the loadSeq
     * captured when a show starts, and is -1 before any show.
     */
    public long loadSeq;
    public long activeSeq = -1L;
    public long cooldownUntil;
    public int failureCount;
    public String placementId, requestGroupId, pendingPlacementId;
    public int pendingSource;
    public double ecpm;
    public ATAdInfo currentAdInfo;
    public AdTriggerPoint triggerPoint;
    public boolean showFlag;
    public int sceneIndex, slotIndex;
    public String sceneTag = "";
    public boolean showRequested;
    public boolean showing;
    public boolean cachedReady;
    /**
     * Both flags start true, so terminal and close handling do nothing until show clears them for
     * a real show.
     */
    public boolean terminalHandled = true;
    public boolean closeHandled = true;
    public int terminalReason;
    /**
     * These counters only feed the log lines.
     */
    public long ensureCount, sdkLoadCount, readySkipCount, loadingSkipCount, showingSkipCount, cooldownSkipCount;
    public long loadedCount, failedCount, timeoutCount, showCount;
    public TimeoutRunnable timeoutTask;
    public InterstitialActionRunnable reloadTask;
    public AdSdkListener listener;

    public void ensureLoad(final Context context, final String placementId, final int source) {
        // A load starts only if no earlier check stops it. The checks are: bad arguments, an ad on
        // screen, an ad already ready, a load in flight, and an active cooldown. Each skip bumps
        // its own counter and logs why.
        ensureCount++;
        if (context == null || placementId == null || placementId.isEmpty()) {
            logFlow(source, "skip_invalid_arguments");
            return;
        }
        this.context = context;
        // Leaving the background-pause state here lets a call made on return to the foreground
        // load again.
        if (state == STATE_PAUSED_BACKGROUND) state = STATE_IDLE;
        // While an ad is on screen, a different placement is stored in pendingPlacementId and
        // applied by onTerminal after the close. The latest request replaces any earlier pending
        // one.
        if (state == STATE_SHOWING || showing) {
            showingSkipCount++;
            if (pendingPlacementId != null || (this.placementId != null && !this.placementId.equals(placementId))) {
                final String oldPendingPlacementId = pendingPlacementId;
                if (oldPendingPlacementId != null && !oldPendingPlacementId.equals(placementId)) {
                    logTransition("pending_placement_replaced", "WAIT_CURRENT_AD_CLOSE",
                            this.placementId, source, placementId, oldPendingPlacementId, placementId);
                }
                pendingPlacementId = placementId;
                pendingSource = source;
                logTransition("placement_change_deferred", "WAIT_CURRENT_AD_CLOSE",
                        this.placementId, source, placementId, null, null);
                logFlow(source, "skip_showing");
                return;
            }
            logFlow(source, "skip_showing");
            return;
        }
        // Switching placement drops the old ad object and bumps loadSeq, so results from the old
        // placement's load are ignored.
        if (this.placementId != null && !this.placementId.equals(placementId)) {
            resetPlacement();
        }
        this.placementId = placementId;
        // An ad the SDK already reports as ready needs no load. The state is set to ready and the
        // reload timer is started again.
        if (isInterstitialReady()) {
            state = STATE_READY;
            readySkipCount++;
            scheduleReload();
            logFlow(source, "skip_sdk_ready");
            return;
        }
        if (state == STATE_LOADING) {
            loadingSkipCount++;
            logFlow(source, "skip_loading");
            return;
        }
        if (System.currentTimeMillis() < cooldownUntil) {
            cooldownSkipCount++;
            logFlow(source, "skip_failure_cooldown");
            return;
        }
        // The new sequence goes to both the listener bridge and the 60 s timeout task. Only
        // callbacks carrying this number can move this load forward.
        final long currentSeq = ++loadSeq;
        state = STATE_LOADING;
        sdkLoadCount++;
        requestGroupId = Tools.generateGroupId();
        cancelTimeout();
        // The same ATInterstitial is reused across loads of one placement. It is only rebuilt
        // after resetPlacement has set it to null.
        if (interstitial == null) interstitial = new ATInterstitial(this.context, this.placementId);
        final ATInterstitial currentInterstitial = interstitial;
        currentInterstitial.setAdListener(new InterstitialListenerBridge(this, currentSeq));
        timeoutTask = new TimeoutRunnable(this, currentSeq, source);
        mainHandler.postDelayed(timeoutTask, 60000L);
        logFlow(source, "sdk_load");
        // A load that throws at once is passed to handleLoadFailure with the still-current
        // sequence, so it gets the same cooldown as an SDK failure.
        try {
            currentInterstitial.load();
        } catch (final Exception e) {
            handleLoadFailure(currentSeq, "exception", e.getMessage());
        }
    }

    public void cancelReload() {
        if (reloadTask != null) {
            mainHandler.removeCallbacks(reloadTask);
            reloadTask = null;
        }
    }

    public void scheduleReload() {
        // Any queued reload is removed first, so at most one is pending. The new one is action 2
        // of InterstitialActionRunnable, posted 1200000 ms (20 minutes) after the ad became ready.
        cancelReload();
        if (!reloadEnabled || state != STATE_READY) return;
        reloadTask = new InterstitialActionRunnable(this, 2);
        mainHandler.postDelayed(reloadTask, 1200000L);
    }

    public void cancelTimeout() {
        final TimeoutRunnable task = timeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            timeoutTask = null;
        }
    }

    public void scheduleCooldown() {
        // Example: with failureCount 0 the cooldown is 15000 ms and failureCount becomes 1. From
        // failureCount 3 onward the index stays at 3, so every cooldown is 120000 ms.
        final int index = Math.min(failureCount, RETRY_DELAYS.length - 1);
        cooldownUntil = System.currentTimeMillis() + RETRY_DELAYS[index];
        failureCount++;
    }

    public boolean show(final Activity host, AdTriggerPoint point, final boolean behaviorShowFlag, final int behaviorSceneIndex, final int behaviorSlotIndex) {
        // Returns true only when the SDK show call returns without throwing. If no ad is ready, a
        // preload with source 4 is started and false is returned.
        if (showing || state == STATE_SHOWING) {
            return false;
        }
        // The behavior fields are stored before the readiness check, so later reports use the
        // values from this call.
        triggerPoint = point;
        showFlag = behaviorShowFlag;
        sceneIndex = behaviorSceneIndex;
        slotIndex = behaviorSlotIndex;
        if (interstitial == null || !interstitial.isAdReady()) {
            final String id = placementId;
            // A null host gives the preload task a null context.
            runOnMain(new InterstitialPreloadTask(this, host == null ? null : host.getApplicationContext(), id, SOURCE_SHOW, 1));
            return false;
        }
        // Links this show to the current load sequence. onTerminal ignores terminal events whose
        // sequence differs.
        activeSeq = loadSeq;
        terminalHandled = false;
        closeHandled = false;
        terminalReason = 0;
        currentAdInfo = null;
        state = STATE_SHOWING;
        showing = true;
        showCount++;
        logFlow(SOURCE_SHOW, "show");
        try {
            interstitial.show(host);
            return true;
        }
        catch (Exception e) {
            // When show throws, the cooldown is stepped and the show-exception terminal goes
            // through DelayedRetryRunnable without a close callback.
            scheduleCooldown();
            logFlow(SOURCE_SHOW, "show_exception");
            final long seq = activeSeq;
            runOnMain(new DelayedRetryRunnable(this, seq, TERM_SHOW_EXCEPTION,
                    null, false));
            return false;
        }
    }

    public void handleLoadFailure(final long seq, final String reason, final String message) {
        // Stale results, and results that arrive during background pause, leave the state
        // unchanged.
        if (!isCurrentLoad(seq)) {
            logFlow(SOURCE_SDK, "ignore_stale_failed");
            return;
        }
        cancelTimeout();
        state = STATE_FAILED;
        failedCount++;
        scheduleCooldown();
        logFlow(SOURCE_SDK, "load_failed_" + reason);
        if (listener != null) listener.onAdLoadFailed(reason, message == null ? "" : message);
    }

    public void handleLoaded(final long seq) {
        if (!isCurrentLoad(seq)) {
            logFlow(SOURCE_SDK, "ignore_stale_loaded");
            return;
        }
        cancelTimeout();
        state = STATE_READY;
        loadedCount++;
        // A success clears the failure count, so the next failure starts again at the first retry
        // delay.
        failureCount = 0;
        cooldownUntil = 0L;
        scheduleReload();
        logFlow(SOURCE_SDK, "loaded");
        if (listener != null) listener.onAdLoaded();
    }

    /** 应用回到前台：恢复本地缓存检查，并确保有可用广告 */
    public void onAppForeground(final Context context) {
        // placementId may still be null here; in that case ensureLoad only logs
        // skip_invalid_arguments.
        reloadEnabled = true;
        logWithAction(17, "app_foreground", "RESUME_LOCAL_CHECK");
        ensureLoad(context, placementId, 17);
    }

    public void onTerminal(final long seq, final int reason, final ATAdInfo info, final AdError error, final boolean closeCallback) {
        // Events for any show other than the active one are logged and dropped.
        if (seq != activeSeq) {
            logTerminal(SOURCE_SDK, "interstitial_terminal_stale_ignored", "NO_OP",
                    AdFlowNames.terminalReasonName(reason), terminalReason, 0, error);
            return;
        }
        // A second terminal for the same show does not repeat the state changes. A close callback
        // is still passed on, so the listener hears the close even when a show exception arrived
        // first. handleClose drops repeats itself through closeHandled.
        if (terminalHandled) {
            logTerminal(SOURCE_SDK, "interstitial_terminal_duplicate_ignored", "NO_OP",
                    AdFlowNames.terminalReasonName(reason), terminalReason, 0, error);
            if (closeCallback) handleClose(info);
            return;
        }
        terminalHandled = true;
        terminalReason = reason;
        if (info != null) currentAdInfo = info;
        showing = false;
        state = reason == TERM_CLOSE ? STATE_CLOSED : STATE_FAILED;
        cancelReload();
        logTerminal(SOURCE_SDK, "interstitial_terminal_handled", AdFlowNames.terminalReasonName(reason),
                AdFlowNames.terminalReasonName(reason), 0, 0, error);
        // Earlier ad info is used as a fallback when this callback carries none.
        final ATAdInfo effectiveInfo = info != null ? info : currentAdInfo;
        if (reason == TERM_CLOSE) reportBehavior(effectiveInfo, 4);
        if (closeCallback) handleClose(effectiveInfo);
        // 关闭前被延后的广告位在此生效
        final String pending = pendingPlacementId;
        // The pending fields are cleared before they are applied, so a later terminal cannot apply
        // them a second time.
        final int pendingEnsureSource = pendingSource;
        pendingPlacementId = null;
        pendingSource = 0;
        if (pending != null && !pending.isEmpty()) {
            final int source = pendingEnsureSource == 0 ? SOURCE_SDK : pendingEnsureSource;
            if (pending.equals(placementId)) {
                logTransition("pending_placement_same_as_current", "NO_CHANGE", placementId, source, pending, null, null);
            } else {
                final String oldPlacement = placementId;
                // resetPlacement sets the state to idle and drops the old ad, so the ensureLoad
                // below starts a fresh load for the new placement.
                resetPlacement();
                placementId = pending;
                logTransition("pending_placement_applied", "APPLY_ONLY", oldPlacement, source, pending, null, null);
            }
        }
        // The follow-up load uses source 6 after a close and source 4 after any other terminal
        // reason.
        final int nextSource = reason == TERM_CLOSE ? SOURCE_CLOSE : SOURCE_SHOW;
        logTerminal(nextSource, "ENSURE_LOAD", "CALL_ONCE", AdFlowNames.terminalReasonName(reason), 0,
                reason, error);
        ensureLoad(this.context, this.placementId, nextSource);
    }

    public void handleClose(final ATAdInfo info) {
        if (closeHandled) {
            logTerminal(SOURCE_SDK, "duplicate_close_callback_ignored", "NO_OP",
                    terminalReason == 0 ? "UNKNOWN" : AdFlowNames.terminalReasonName(terminalReason),
                    terminalReason, 0, null);

            return;
        }
        closeHandled = true;

        final ATAdInfo effectiveInfo = info != null ? info : currentAdInfo;
        // The listener gets the placement from the ad info when present, else the controller's
        // placementId, else an empty string.
        final String placement = effectiveInfo == null ? placementId : effectiveInfo.getPlacementId();

        if (listener != null) listener.onAdClosed(placement == null ? "" : placement);
    }

    public void resetPlacement() {
        // Bumping loadSeq first makes isCurrentLoad reject every callback from loads started
        // before this point.
        loadSeq++;
        cancelTimeout();
        cancelReload();
        // The listener is detached before the object is dropped; the next ensureLoad builds a new
        // ATInterstitial.
        if (interstitial != null) {
            interstitial.setAdListener(null);
            interstitial = null;
        }
        state = STATE_IDLE;
        showing = false;
        failureCount = 0;
        cooldownUntil = 0L;
        logFlow(SOURCE_SDK, "placement_changed");
    }

    public boolean isInterstitialReady() {
        // Any exception from the SDK readiness check counts as not ready.
        try {
            final ATInterstitial current = interstitial;
            return current != null && current.isAdReady();
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean isCurrentLoad(final long seq) {
        // A matching sequence still fails the check while the controller is paused in the
        // background.
        return seq == loadSeq && state != STATE_PAUSED_BACKGROUND;
    }

    public void reportBehavior(final ATAdInfo info, final int eventType) {
        // Nothing is reported without ad info, and report errors are logged rather than thrown.
        if (info == null) return;
        try {
            AdBehaviorReporter.reportAdBehavior(4, eventType, AdSdkHub.instance.appKey, requestGroupId,
                    info.getRequestId(), info.getPlacementId(), sceneTag, ecpm,
                    triggerPoint != null ? triggerPoint.getValue() : "", showFlag, sceneIndex, slotIndex,info.getShowId());
        } catch (Exception e) {
            Log.w("TakuInterstitial", "Failed to report interstitial behavior", e);
        }

    }

    public void runOnMain(final Runnable runnable) {
        // On the main looper the work runs at once, before runOnMain returns. On any other thread
        // it is posted to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    public void logFlow(final int source, final String reason) {
        logWithAction(source, reason, "NONE");
    }

    public void logWithAction(final int source, final String reason, final String action) {
        logTransition(reason, action, null, source, null, null, null);
    }

    public void logTransition(final String event, final String action,
                               final String oldPlacement, final int source, final String newPlacement,
                               final String oldPending, final String newPending) {
        final long now = System.currentTimeMillis();
        // The remaining cooldown is clamped at zero, so an expired or unset cooldownUntil logs
        // cooldownMs=0.
        final long remainMs = Math.max(0L, cooldownUntil - now);
        Log.i("AD_FLOW", "type=interstitial placement=" + placementId
                + " source=" + AdFlowNames.sourceName(source)
                + " state=" + AdFlowNames.stateName(state)
                + " reason=" + event
                + " event=" + event
                + " action=" + action
                + (oldPlacement == null ? "" : " old_placement=" + oldPlacement)
                + (newPlacement == null ? "" : " new_placement=" + newPlacement)
                + (oldPending == null ? "" : " old_pending=" + oldPending)
                + (newPending == null ? "" : " new_pending=" + newPending)
                + " seq=" + loadSeq + " cooldownMs=" + remainMs
                + " ensure=" + ensureCount + " sdkLoad=" + sdkLoadCount
                + " readySkip=" + readySkipCount + " loadingSkip=" + loadingSkipCount
                + " showingSkip=" + showingSkipCount + " cooldownSkip=" + cooldownSkipCount
                + " loaded=" + loadedCount + " failed=" + failedCount
                + " timeout=" + timeoutCount + " show=" + showCount);

    }

    /**
     * Uses the same format as logTransition and adds activeSeq. The first and previous terminal
     * reasons and the error code are added only when non-zero or non-null.
     */
    public void logTerminal(final int source, final String event, final String action,
                             final String reason, final int firstTerminalReason,
                             final int currentTerminalReason, final AdError error) {
        final long now = System.currentTimeMillis();
        final long remainMs = Math.max(0L, cooldownUntil - now);
        Log.i("AD_FLOW", "type=interstitial placement=" + placementId
                + " source=" + AdFlowNames.sourceName(source)
                + " state=" + AdFlowNames.stateName(state)
                + " event=" + event
                + " action=" + action
                + " reason=" + reason
                + (firstTerminalReason == 0 ? "" : " first_reason=" + AdFlowNames.terminalReasonName(firstTerminalReason))
                + (currentTerminalReason == 0 ? "" : " previous_terminal_reason=" + AdFlowNames.terminalReasonName(currentTerminalReason))
                + (error == null ? "" : " error_code=" + error.getCode())
                + " seq=" + loadSeq + " activeSeq=" + activeSeq + " cooldownMs=" + remainMs
                + " ensure=" + ensureCount + " sdkLoad=" + sdkLoadCount
                + " loaded=" + loadedCount + " failed=" + failedCount
                + " timeout=" + timeoutCount + " show=" + showCount);
    }

}
