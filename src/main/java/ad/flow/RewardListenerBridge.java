/*
 * Adapts the SDK's reward video listener to RewardVideoController by sending every callback
 * through runTask, so that state changes happen on the main thread. Load results capture loadSeq
 * when the SDK calls back, so a result from a request that has since been replaced or released is
 * dropped by the controller. Play events are wrapped in RewardEventRunnable together with an event
 * code.
 */
package ad.flow;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * 激励视频 SDK 回调统一切到主线程，交给 RewardVideoController 推进状态。
 */
public final class RewardListenerBridge implements ATRewardVideoListener {
    public final RewardVideoController controller;

    public RewardListenerBridge(RewardVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The sequence is read at callback time, not inside the task. If requestLoad or releaseAd
        // increments it before the task runs, this result no longer matches and is ignored.
        final long seq = controller.loadSeq;
        controller.runTask(() -> controller.handleLoaded(seq));
    }

    @Override
    public void onRewardedVideoAdFailed(final AdError adError) {
        final long seq = controller.loadSeq;
        // A null error is reported as code "unknown" with an empty message.
        controller.runTask(() -> controller.handleLoadFailure(seq,
                adError == null ? "unknown" : String.valueOf(adError.getCode()),
                adError == null ? "" : adError.getFullErrorInfo()));
    }

    @Override
    public void onRewardedVideoAdPlayStart(final ATAdInfo adInfo) {
        controller.runTask(new RewardEventRunnable(this, adInfo, 2));
    }

    @Override
    public void onRewardedVideoAdPlayEnd(final ATAdInfo adInfo) {
        controller.runTask(new RewardEventRunnable(this, adInfo, 1));
    }

    @Override
    public void onRewardedVideoAdPlayFailed(final AdError adError, final ATAdInfo adInfo) {
        controller.runTask(() -> controller.handlePlayFailed(adError, adInfo));
    }

    @Override
    public void onRewardedVideoAdClosed(final ATAdInfo adInfo) {
        controller.runTask(new RewardEventRunnable(this, adInfo, 0));
    }

    @Override
    public void onRewardedVideoAdPlayClicked(final ATAdInfo adInfo) {
        controller.runTask(new RewardEventRunnable(this, adInfo, 4));
    }

    @Override
    public void onReward(final ATAdInfo adInfo) {
        controller.runTask(new RewardEventRunnable(this, adInfo, 3));
    }
}
