/*
 * Deferred handling of interstitial show and click callbacks, each tied to the load token it was
 * created with. The show path (any mode but 0) ignores stale tokens and logs late shows. Otherwise
 * it marks the controller as showing, reports the show with a follow-up report 50 ms later, and
 * notifies the app listener. The click path (mode 0) returns when cachedReady is already set and
 * then sets it. Because the show path clears cachedReady, at most one click is handled between
 * shows.
 */
package ad.flow;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.priratra.chengziqipao.AdBehaviorReporter;

public final class ShowRunnable implements Runnable {

    // 0: 点击回调；其他: 展示回调
    public final int mode;
    public final InterstitialListenerBridge holder;
    public final long token;
    public final ATAdInfo adInfo;

    public ShowRunnable(InterstitialListenerBridge holder, long token, ATAdInfo adInfo, int i) {
        this.mode = i;
        this.holder = holder;
        this.token = token;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                InterstitialController parser = holder.controller;
                long showToken = token;
                // A token that is no longer current ends silently. A current token whose activeSeq
                // differs, or whose terminal step already ran, is logged as a late show and
                // changes nothing.
                if (parser.isCurrentLoad(showToken)) {
                    if (parser.activeSeq != showToken || parser.terminalHandled) {
                        parser.logTerminal(5, "interstitial_late_show_ignored", "NO_OP", "SHOW", parser.terminalReason, 0, null);
                        return;
                    }
                    ATAdInfo info = adInfo;
                    parser.currentAdInfo = info;
                    parser.state = 4;
                    parser.showing = true;
                    parser.cachedReady = false;
                    // State moves to 4 with showing set, and cancelReload stops the cache-expiry
                    // check while the ad is on screen.
                    parser.cancelReload();
                    if (info != null) {
                        try {
                            String adSource = AdSdkHub.instance.appKey;
                            parser.ecpm = info.getEcpm();
                            parser.sceneTag = String.valueOf(info.getNetworkName());
                            // If triggerPoint is null, an empty string is sent in its place. Any
                            // exception from the reporting calls is caught below.
                            AdBehaviorReporter.reportAdBehavior(4, 1, adSource, parser.requestGroupId, info.getRequestId(), info.getPlacementId(), parser.sceneTag, parser.ecpm, parser.triggerPoint != null ? parser.triggerPoint.getValue() : "", parser.showFlag, parser.sceneIndex, parser.slotIndex, info.getShowId());
                            // The follow-up report goes through reportBehavior with code 2 and the
                            // same info, posted on mainHandler.
                            parser.mainHandler.postDelayed(() -> parser.reportBehavior(info, 2), 50L);
                        } catch (Exception e) {
                            Log.w("TakuInterstitial", "Failed to report interstitial request", e);
                        }
                    }
                    // show_started is logged and the listener notified whether or not reporting
                    // succeeded, and also when info is null.
                    parser.logFlow(5, "show_started");
                    AdSdkListener listener = parser.listener;
                    if (listener != null) {
                        // Without ad info, the listener receives the controller's configured
                        // placementId instead.
                        listener.onAdShow(info == null ? parser.placementId : info.getPlacementId());
                    }
                }
                return;
            case 0:
                InterstitialController parser2 = holder.controller;
                long clickToken = token;
                // Clicks on a stale token, or after a click was already handled for this show, are
                // dropped.
                if (!parser2.isCurrentLoad(clickToken) || parser2.cachedReady) {
                    return;
                }
                parser2.cachedReady = true;
                AdSdkListener listener2 = parser2.listener;
                ATAdInfo clickedInfo = adInfo;
                if (listener2 != null) {
                    listener2.onAdClicked(clickedInfo == null ? parser2.placementId : clickedInfo.getPlacementId());
                }
                // The click report is sent after the app listener has been notified.
                parser2.reportBehavior(clickedInfo, 5);
                return;
        }
    }
}
