/*
 * Runnable that builds and shows the incentive task view for an IncentiveTaskFeature, writing the
 * view, mode and start time back into that feature. The feature's timer runs it after the
 * configured delay. The view reports back through an IncentiveTaskCallback tied to the same
 * feature.
 */
package com.belrenor.improveclick;

import android.widget.RelativeLayout;

import com.belrenor.adview.FetchChapterTask;
import com.belrenor.player.PlayerController;
import com.belrenor.sdk.basead.ui.improveclick.incentivetask.BaseIncentiveTaskView;
import com.belrenor.sdk.basead.ui.improveclick.incentivetask.CountDownSkipIncentiveTaskView;
import com.belrenor.sdk.basead.ui.improveclick.incentivetask.QAIncentiveTaskView;

public final class IncentiveShowTask implements Runnable {
    public final IncentiveTaskFeature feature;

    public IncentiveShowTask(IncentiveTaskFeature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IncentiveTaskFeature incentiveTaskFeature = this.feature;
        incentiveTaskFeature.taskMode = incentiveTaskFeature.adSpec.setting.incentiveTaskType;
        int i = incentiveTaskFeature.taskMode;
        // Mode 2 builds a QA view and mode 3 a countdown-skip view; any other mode leaves taskView
        // as it was, so nothing new is shown unless one already exists.
        if (i == 2) {
            incentiveTaskFeature.taskView = new QAIncentiveTaskView(incentiveTaskFeature.context);
        } else if (i == 3) {
            incentiveTaskFeature.taskView = new CountDownSkipIncentiveTaskView(incentiveTaskFeature.context);
        }
        BaseIncentiveTaskView baseIncentiveTaskView = incentiveTaskFeature.taskView;
        if (baseIncentiveTaskView != null) {
            // The start time is taken before the view is attached and is later reported by the
            // callback.
            incentiveTaskFeature.startTime = System.currentTimeMillis();
            IncentiveTaskFeature incentiveTaskFeature2 = this.feature;
            incentiveTaskFeature2.taskView.initSetting(incentiveTaskFeature2.adInfo, incentiveTaskFeature2.adSpec.setting, incentiveTaskFeature2.videoLength, new IncentiveTaskCallback(incentiveTaskFeature2));
            IncentiveTaskFeature incentiveTaskFeature3 = this.feature;
            if (incentiveTaskFeature3.guideContainer != null) {
                // Fills the guide container; without a container, the view is set up but never
                // added.
                incentiveTaskFeature3.guideContainer.addView(incentiveTaskFeature3.taskView, new RelativeLayout.LayoutParams(-1, -1));
                IncentiveTaskFeature incentiveTaskFeature4 = this.feature;
                if (incentiveTaskFeature4.listener instanceof FetchChapterTask) {
                    PlayerController playerController = ((FetchChapterTask) incentiveTaskFeature4.listener).fullScreenView.playerController;
                    if (playerController != null) {
                        // The player is paused and marked not resumable while the task is on
                        // screen; the callback or a teardown event restores it.
                        playerController.resumable = false;
                        playerController.pause();
                    }
                }
            }
        }
    }
}
