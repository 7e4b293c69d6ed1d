/*
 * Turns ATInterstitial callbacks into controller work on the main thread through runOnMain. Each
 * callback is tagged with the loadSeq the bridge was created for, which the controller compares
 * against its current load or active show.
 */
package ad.flow;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * 插屏回调也带上 loadSeq，只允许当前请求推进状态机。
 */
public final class InterstitialListenerBridge implements ATInterstitialListener {
    public final InterstitialController controller;
    public final long loadSeq;

    public InterstitialListenerBridge(InterstitialController controller, long loadSeq) {
        this.controller = controller;
        this.loadSeq = loadSeq;
    }

    @Override
    public void onInterstitialAdLoaded() {
        // handleLoaded ignores this callback if loadSeq has moved on since this bridge was
        // created.
        controller.runOnMain(() -> controller.handleLoaded(loadSeq));
    }

    @Override
    public void onInterstitialAdLoadFail(final AdError adError) {
        controller.runOnMain(new ErrorReportRunnable(this, loadSeq, adError));
    }

    @Override
    public void onInterstitialAdClicked(final ATAdInfo adInfo) {
        // Clicks use ShowRunnable action 0 and show events use action 1, both with this bridge's
        // sequence.
        controller.runOnMain(new ShowRunnable(this, loadSeq, adInfo, 0));
    }

    @Override
    public void onInterstitialAdShow(final ATAdInfo adInfo) {
        controller.runOnMain(new ShowRunnable(this, loadSeq, adInfo, 1));
    }

    @Override
    public void onInterstitialAdClose(final ATAdInfo adInfo) {
        // A close takes the same DelayedRetryRunnable path as a show exception, but with
        // TERM_CLOSE and the close-callback flag set.
        controller.runOnMain(new DelayedRetryRunnable(controller, loadSeq, InterstitialController.TERM_CLOSE, adInfo, true));
    }

    @Override
    public void onInterstitialAdVideoError(final AdError adError) {
        // Video errors use the other ErrorReportRunnable constructor, with the error before the
        // sequence.
        controller.runOnMain(new ErrorReportRunnable(this, adError, loadSeq));
    }

    /**
     * Video start and end are ignored.
     */
    @Override
    public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
    }
}
