/*
 * Applies one reward-video callback to the controller held by the bridge, chosen by actionType:
 * close, play end, show, reward grant, or any other value for a click-style event 5 report. Every
 * branch first returns when closeHandled is set or showSeq is not positive. That makes callbacks
 * after a close, or after CacheActionRunnable cleared the controller, do nothing. The
 * closeHandled, showHandled, rewarded and clickReported flags keep repeated callbacks from acting
 * twice.
 */
package ad.flow;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.priratra.chengziqipao.AdBehaviorReporter;

/**
 * 激励视频 SDK 回调 Runnable，按 actionType 分发。
 * ATAdInfo 通过构造传入。
 */
public final class RewardEventRunnable implements Runnable {
    public final int actionType;
    public final RewardListenerBridge source;
    public final ATAdInfo info;

    public RewardEventRunnable(RewardListenerBridge source, ATAdInfo info, int actionType) {
        this.actionType = actionType;
        this.source = source;
        this.info = info;
    }

    @Override
    public void run() {
        switch (actionType) {
            // ========== case 0: 关闭 ==========
            case 0: {
                if (source.controller.closeHandled || source.controller.showSeq <= 0L) {
                    break;
                }
                // closeHandled is set before reporting, so a repeated close stops at the guard
                // above.
                source.controller.closeHandled = true;
                // Reports event 4 when a reward was granted during this show, else event 3.
                if (source.controller.rewarded) {
                    source.controller.reportBehavior(info, 4);
                } else {
                    source.controller.reportBehavior(info, 3);
                }
                // Example: readySeq 7 and showSeq 7 gives expired true, so finishShow(false) is
                // called; any mismatch passes true.
                final boolean expired = source.controller.readySeq == source.controller.showSeq;
                final RewardVideoListener l = source.controller.listener;
                if (l != null) {
                    // The placement comes from the ad info, or from the controller's placementId
                    // when the info is null.
                    l.onAdClosed(info == null ? source.controller.placementId : info.getPlacementId());
                }
                source.controller.finishShow(!expired);
                break;
            }

            // ========== case 1: 仅通知监听器 ==========
            case 1: {
                // Play end only informs the listener and changes no controller state.
                if (source.controller.closeHandled || source.controller.showSeq <= 0L) {
                    break;
                }
                final RewardVideoListener l = source.controller.listener;
                if (l != null) {
                    l.onAdPlayEnd(info == null ? source.controller.placementId : info.getPlacementId());
                }
                break;
            }

            // ========== case 2: 展示 ==========
            case 2: {
                if (source.controller.closeHandled || source.controller.showSeq <= 0L) {
                    break;
                }
                // showHandled stops a repeated show callback from reporting and notifying again;
                // nothing in this class resets it.
                if (source.controller.showHandled) {
                    break;
                }
                source.controller.showHandled = true;
                // State 4 limits CacheActionRunnable's cache check to rescheduling while the ad
                // plays. rewarded and clickReported are cleared so this show can grant and report
                // once.
                source.controller.state = 4;
                source.controller.rewarded = false;
                source.controller.clickReported = false;
                final ATAdInfo showInfo = info;
                // Reads the eCPM and network name, using an empty name when none is given; an
                // exception here leaves the earlier values.
                if (showInfo != null) {
                    try {
                        source.controller.ecpm = showInfo.getEcpm();
                        final String network = showInfo.getNetworkName();
                        source.controller.networkName = network != null ? network : "";
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (showInfo != null) {
                    try {
                        final String appKey = AdSdkHub.instance.appKey;
                        source.controller.ecpm = showInfo.getEcpm();
                        source.controller.networkName = String.valueOf(showInfo.getNetworkName());
                        // The guard at the top already requires showSeq > 0, so showGroupId is the
                        // value chosen.
                        final String groupId = source.controller.showSeq > 0L ? source.controller.showGroupId : source.controller.requestGroupId;
                        // Reports type 1, event 1 at once, then event 2 through reportBehavior 50
                        // ms later on the main handler. Report failures are only logged.
                        AdBehaviorReporter.reportAdBehavior(
                                1, 1, appKey, groupId, showInfo.getRequestId(),
                                showInfo.getPlacementId(), source.controller.networkName,
                                source.controller.ecpm, source.controller.triggerPoint != null ? source.controller.triggerPoint.getValue() : "",
                                source.controller.showFlag, source.controller.sceneIndex, source.controller.slotIndex,showInfo.getShowId());
                        // 延迟 50ms 再做后续上报
                        source.controller.mainHandler.postDelayed(
                                () -> source.controller.reportBehavior(showInfo, 2), 50L);
                    } catch (Exception e) {
                        Log.w("TakuRewardVideo", "Failed to report reward request", e);
                    }
                }
                final RewardVideoListener listener = source.controller.listener;
                if (listener != null) {
                    listener.onAdPlayStart(info == null ? source.controller.placementId : info.getPlacementId());
                }
                // handleShown(9) runs even when the ad info is null.
                source.controller.handleShown(9);
                break;
            }

            // ========== case 3: 发放奖励 ==========
            case 3: {
                // rewarded allows at most one grant per show, since the show branch clears it when
                // the show starts.
                if (source.controller.closeHandled || source.controller.showSeq <= 0L || source.controller.rewarded) {
                    break;
                }
                source.controller.rewarded = true;
                final RewardVideoListener l = source.controller.listener;
                if (l != null) {
                    l.onRewardGranted(info == null ? source.controller.placementId : info.getPlacementId());
                }
                source.controller.logWithAction(9, "reward_granted", "NONE");
                break;
            }

            // ========== default: 每次展示只上报一次事件 5 ==========
            default: {
                // clickReported allows event 5 to be sent once per show, and the show branch
                // clears it.
                if (source.controller.closeHandled || source.controller.showSeq <= 0L || source.controller.clickReported) {
                    break;
                }
                source.controller.clickReported = true;
                source.controller.reportBehavior(info, 5);
                break;
            }
        }
    }
}
