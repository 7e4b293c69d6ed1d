/*
 * Click-improvement feature that shows an incentive task over the ad after a delay and tears it
 * down on the matching events. Event 114 creates a PausableTimer that runs IncentiveShowTask, and
 * events 110 and 111 resume and pause both the timer and the view. Events 107, 108, 112 and 120
 * cancel the timer and remove the view, and every other event is ignored. The fields are shared
 * with IncentiveShowTask and IncentiveTaskCallback, which fill and read them.
 */
package com.belrenor.improveclick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrenor.adview.FetchChapterTask;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.player.PlayerController;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.basead.ui.improveclick.incentivetask.BaseIncentiveTaskView;
import com.belrenor.timer.PausableTimer;
import com.belrenor.view.ViewUtil;

import java.util.HashMap;

public final class IncentiveTaskFeature extends ImproveClickFeature {
    /**
     * Reported as maxPlays on completion; nothing in this file changes it.
     */
    public int maxPlays = 3;
    public PausableTimer timer;
    public BaseIncentiveTaskView taskView;
    /**
     * Read by the callback to report whether the task finished.
     */
    public boolean taskFinished;
    public long startTime;
    /**
     * Video length taken from the event map on event 114, or 0 if it never arrives.
     */
    public long videoLength;
    public int taskMode;

    @Override // com.belrenor.improveclick.ImproveClickFeature
    public final void onEvent(int event, HashMap hashMap) {
        // Teardown events skip the switch and fall through to the cleanup at the end.
        if (event != 107 && event != 108 && event != 112 && event != 120) {
            switch (event) {
                case 110:
                    PausableTimer resumeTimer = this.timer;
                    if (resumeTimer != null) {
                        resumeTimer.start();
                    }
                    BaseIncentiveTaskView baseIncentiveTaskView = this.taskView;
                    if (baseIncentiveTaskView != null) {
                        baseIncentiveTaskView.onResume();
                        return;
                    }
                    return;
                case 111:
                    PausableTimer pauseTimer = this.timer;
                    if (pauseTimer != null) {
                        pauseTimer.pause();
                    }
                    BaseIncentiveTaskView baseIncentiveTaskView2 = this.taskView;
                    if (baseIncentiveTaskView2 != null) {
                        baseIncentiveTaskView2.onPause();
                        return;
                    }
                    return;
                case 112:
                default:
                    return;
                case 114:
                    // Show the task view after the configured delay
                    if (this.timer == null) {
                        // The timer is created once and reused on repeated 114 events, until a
                        // teardown sets it back to null.
                        this.timer = new PausableTimer(this.adSpec.setting.incentiveTaskDelay, new IncentiveShowTask(this));
                    }
                    // Only a Long value is taken; any other type leaves the previous length in
                    // place.
                    Object obj = hashMap.get("video_length");
                    if (obj != null && (obj instanceof Long)) {
                        this.videoLength = ((Long) obj).longValue();
                    }
                    PausableTimer startTimer = this.timer;
                    if (startTimer != null) {
                        startTimer.start();
                        return;
                    }
                    return;
            }
        }
        // Nulling the timer lets a later 114 event start a fresh one.
        PausableTimer cancelTimer = this.timer;
        if (cancelTimer != null) {
            cancelTimer.cancel();
            this.timer = null;
        }
        BaseIncentiveTaskView baseIncentiveTaskView3 = this.taskView;
        if (baseIncentiveTaskView3 != null) {
            ViewUtil.removeFromParent(baseIncentiveTaskView3);
            ImproveClickListener eventListener = this.listener;
            // Resumes the player paused by IncentiveShowTask before the view is released.
            if (eventListener instanceof FetchChapterTask) {
                PlayerController playerController = ((FetchChapterTask) eventListener).fullScreenView.playerController;
                if (playerController != null) {
                    playerController.resumable = true;
                    playerController.resume();
                }
            }
            this.taskView.release();
            this.taskView = null;
        }
    }

    @Override // com.belrenor.improveclick.ImproveClickFeature
    public final void init(Context context, AdInfo adInfo, AdRequest adRequest, ViewGroup viewGroup, RelativeLayout relativeLayout, View view, int adType, ImproveClickListener eventListener) {
        // Adds nothing to the base initialisation.
        super.init(context, adInfo, adRequest, viewGroup, relativeLayout, view, adType, eventListener);
    }
}
