/*
 * Load-timeout task shared by the interstitial and rewarded-video controllers; the constructor
 * overload selects mode 0 for InterstitialController or mode 1 for RewardVideoController. When
 * run, it clears the controller's timeoutTask reference, checks that its token is still the
 * current request, and then abandons the load by advancing loadSeq and recording the timeout. The
 * interstitial path also enters cooldown and detaches the SDK object. The rewarded path resets
 * round state, decides whether retry stays enabled, and may notify the app listener.
 */
package ad.flow;

import com.anythink.interstitial.api.ATInterstitial;

public final class TimeoutRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final long token;
    public final int code;

    public TimeoutRunnable(InterstitialController manager, long token, int code) {
        mode = 0;
        this.target = manager;
        this.token = token;
        this.code = code;
    }

    /**
     * The argument order differs from the interstitial overload, which is how the two modes are
     * told apart. requestSeq is not stored.
     */
    public TimeoutRunnable(int code, long token, long requestSeq, RewardVideoController manager) {
        mode = 1;
        this.target = manager;
        this.token = token;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                InterstitialController parser = (InterstitialController) target;
                // timeoutTask is cleared first, so the controller sees no pending timeout even
                // when the checks below return early.
                parser.timeoutTask = null;
                // Only a current load still in state 2 times out; any other state leaves the
                // controller untouched.
                if (!parser.isCurrentLoad(token) || parser.state != 2) {
                    return;
                } else {
                    parser.loadSeq = parser.loadSeq + 1;
                    parser.state = 6;
                    // timeoutCount grows by one per timed-out load, and scheduleCooldown runs
                    // before the interstitial is detached and nulled.
                    parser.timeoutCount = parser.timeoutCount + 1;
                    parser.scheduleCooldown();
                    int tCode = code;
                    ATInterstitial interstitial = parser.interstitial;

                    if (interstitial != null) {
                        interstitial.setAdListener(null);
                        parser.interstitial = null;
                    }
                    parser.logFlow(tCode, "load_timeout");
                }
                break;
            default:
                RewardVideoController controller = (RewardVideoController) target;
                // The rewarded controller's timeoutTask is cleared unconditionally, like the
                // interstitial path, before the request check.
                controller.timeoutTask = null;
                if (controller.isCurrentRequest(token)) {
                    controller.loadSeq = controller.loadSeq + 1;
                    controller.phase = 1;
                    // roundIndex returns to 0 and the code is kept in lastCode. Only code 7 also
                    // clears cachedReady.
                    controller.roundIndex = 0;
                    controller.lastCode = code;
                    if (code == 7) {
                        controller.cachedReady = false;
                    }
                    controller.requestCount = controller.requestCount + 1;
                    controller.auctionCount = controller.auctionCount + 1;
                    controller.cancelTimeoutTask();
                    // Retry stays enabled while failureCount() is below 2: with 0 or 1 failures it
                    // is true, and from 2 on it is false.
                    controller.retryEnabled = controller.failureCount() < 2;
                    if (controller.state != 4) {
                        // State 4 is left alone. Otherwise state becomes 3 if an ad is still
                        // ready, else 1.
                        controller.state = controller.isAdReady() ? 3 : 1;
                    }
                    int t2Code = code;
                    // Codes 8, 9 and 14 time out silently; every other code reports "timeout" to
                    // the listener, if one is set.
                    if (!(t2Code == 9 || t2Code == 14 || t2Code == 8)) {
                        RewardVideoListener listener = controller.listener;
                        if (listener != null) {
                            listener.onAdLoadFailed("timeout", "Rewarded ad auction round timed out");
                        }
                    }
                }
                break;
        }
    }
}
