/*
 * Deferred handler for interstitial errors, where the constructor overload picks the mode.
 * (bridge, error, token) sets mode 0: a video error that is logged and then driven through
 * onTerminal with retry set. (bridge, token, error) sets mode 1: a load failure forwarded to
 * handleLoadFailure.
 */
package ad.flow;

import com.anythink.core.api.AdError;

public final class ErrorReportRunnable implements Runnable {

    public final int mode;
    public final InterstitialListenerBridge holder;
    public final long token;
    public final AdError error;

    public ErrorReportRunnable(InterstitialListenerBridge holder, AdError adError, long trigger) {
        mode = 0;
        this.holder = holder;
        this.error = adError;
        this.token = trigger;
    }

    public ErrorReportRunnable(InterstitialListenerBridge holder, long trigger, AdError adError) {
        mode = 1;
        this.holder = holder;
        this.token = trigger;
        this.error = adError;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                InterstitialController parser = holder.controller;
                // terminalReason and currentAdInfo are read when the runnable executes, so they
                // reflect the controller at that moment, not when it was posted.
                int reason = parser.terminalReason;
                AdError adError = error;
                parser.logTerminal(18, "interstitial_video_error", "HANDLE_TERMINAL", "VIDEO_ERROR", reason, 0, adError);
                parser.onTerminal(token, 2, parser.currentAdInfo, adError, true);
                break;
            default:
                InterstitialController parser2 = holder.controller;
                AdError loadError = error;
                // A null error becomes the code "unknown" with empty detail, so handleLoadFailure
                // always receives non-null strings.
                String random = loadError == null ? "unknown" : String.valueOf(loadError.getCode());
                String auctionTask = loadError == null ? "" : loadError.getFullErrorInfo();
                parser2.handleLoadFailure(token, random, auctionTask);
                break;
        }
    }
}
