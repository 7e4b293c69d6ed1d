/*
 * Receives results from an incentive task view and writes them back to the owning
 * IncentiveTaskFeature and its full-screen view. On completion it reports one event with the task
 * settings and timings, then detaches and releases the view and lets the player resume. Countdown
 * ticks drive the full-screen view's own countdown.
 */
package com.belrenor.improveclick;

import com.belrenor.adview.FetchChapterTask;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.entity.AdSetting;
import com.belrenor.entity.OnlineAdInfo;
import com.belrenor.eventbatch.AdReportLogger;
import com.belrenor.incentive.IncentiveTaskListener;
import com.belrenor.player.PlayerController;
import com.belrenor.report.ReportEvent;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.basead.ui.FullScreenATView;
import com.belrenor.view.ViewUtil;

public final class IncentiveTaskCallback implements IncentiveTaskListener {
    public final IncentiveTaskFeature feature;

    public IncentiveTaskCallback(IncentiveTaskFeature feature) {
        this.feature = feature;
    }

    @Override // com.belrenor.incentive.IncentiveTaskListener
    public final void onTaskComplete() {
        IncentiveTaskFeature incentiveTaskFeature = this.feature;
        AdRequest adRequest = incentiveTaskFeature.adSpec;
        AdInfo adInfo = incentiveTaskFeature.adInfo;
        // Values are read once up front, so the report reflects the feature's state at completion.
        long startTime = incentiveTaskFeature.startTime;
        boolean taskFinished = incentiveTaskFeature.taskFinished;
        long videoLength = incentiveTaskFeature.videoLength;
        int maxPlays = incentiveTaskFeature.maxPlays;
        ReportEvent event = new ReportEvent(String.valueOf(adRequest.adFormat), "66");
        event.key = "1004733";
        event.fill(adRequest);
        AdSetting trackingInfo = adRequest.setting;
        if (trackingInfo != null) {
            // Task type 2 is reported as "1", and any other type as "2".
            event.taskType = trackingInfo.incentiveTaskType == 2 ? "1" : "2";
            event.taskDelay = String.valueOf(trackingInfo.incentiveTaskDelay);
            event.taskCountdown = String.valueOf(adRequest.setting.incentiveTaskCountdown);
            event.taskSkipTime = String.valueOf(adRequest.setting.incentiveTaskSkipTime);
            long duration = adRequest.setting.incentiveTaskDuration;
            // A duration of zero or less is reported as 30000.
            if (duration <= 0) {
                duration = 30000;
            }
            event.taskDuration = String.valueOf(duration);
        }
        event.showTime = String.valueOf(startTime);
        // Stay time is now minus the start time set when the view was shown; for example, shown at
        // 1000 and completed at 16000 reports 15000.
        event.stayDuration = String.valueOf(System.currentTimeMillis() - startTime);
        if (adInfo instanceof OnlineAdInfo) {
            event.requestId = ((OnlineAdInfo) adInfo).requestId;
            event.offerId = adInfo.offerId;
        }
        // "1" when the feature marked the task finished, "2" otherwise.
        event.completed = taskFinished ? "1" : "2";
        event.videoLength = String.valueOf(videoLength);
        event.maxPlays = String.valueOf(maxPlays);
        AdReportLogger.logEvent(event);
        IncentiveTaskFeature incentiveTaskFeature2 = this.feature;
        if (incentiveTaskFeature2.taskView != null) {
            // Detaches the view and lets playback resume before releasing it, undoing the pause
            // made in IncentiveShowTask.
            ViewUtil.removeFromParent(incentiveTaskFeature2.taskView);
            IncentiveTaskFeature incentiveTaskFeature3 = this.feature;
            if (incentiveTaskFeature3.listener instanceof FetchChapterTask) {
                PlayerController playerController = ((FetchChapterTask) incentiveTaskFeature3.listener).fullScreenView.playerController;
                if (playerController != null) {
                    playerController.resumable = true;
                    playerController.resume();
                }
            }
            this.feature.taskView.release();
            this.feature.taskView = null;
        }
    }

    @Override // com.belrenor.incentive.IncentiveTaskListener
    public final void onCountdownTick(long millisecond) {
        ImproveClickListener listener;
        IncentiveTaskFeature incentiveTaskFeature = this.feature;
        listener = incentiveTaskFeature.listener;
        if (listener instanceof FetchChapterTask) {
            FullScreenATView fullScreenATView = ((FetchChapterTask) listener).fullScreenView;
            if (millisecond > 0) {
                fullScreenATView.remainingDuration = Math.max(0L, fullScreenATView.remainingDuration - millisecond);
                if (!fullScreenATView.countdownStopped) {
                    fullScreenATView.updateCountdownView();
                    // Reaching zero ends the countdown; otherwise the player's remaining time
                    // decides. For example, with 7000 left here, 8000 left in the player ends the
                    // countdown, while 5000 in the player resets it to 5000.
                    if (fullScreenATView.remainingDuration <= 0) {
                        fullScreenATView.finishCountdown();
                        return;
                    }
                    PlayerController playerController = fullScreenATView.playerController;
                    if (playerController == null) {
                        return;
                    }
                    long playerRemaining = playerController.getRemainingDuration();
                    // No adjustment is made when the player reports no time left.
                    if (playerRemaining <= 0) {
                        return;
                    }
                    if (playerRemaining >= fullScreenATView.remainingDuration) {
                        fullScreenATView.finishCountdown();
                        return;
                    } else {
                        fullScreenATView.resetCountdown(fullScreenATView.playerController.getRemainingDuration());
                        return;
                    }
                }
                return;
            }
            // Reached for ticks of zero or less.
            fullScreenATView.finishCountdown();
            ((FetchChapterTask) incentiveTaskFeature.listener).fullScreenView.sendReward(1);
        }
    }
}
