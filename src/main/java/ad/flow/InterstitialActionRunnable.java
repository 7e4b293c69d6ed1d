/*
 * Runs one of three interstitial controller actions, chosen by mode. Mode 1 destroys the
 * controller's ad and resets its state. Mode 0 pauses reload checks when the app goes to the
 * background. Any other mode checks the cache: it keeps a ready ad and reschedules the check, or
 * starts a new load.
 */
package ad.flow;

import com.anythink.interstitial.api.ATInterstitial;

public final class InterstitialActionRunnable implements Runnable {

    // 0: 应用进入后台，暂停检查
    // 1: 销毁插屏广告
    // 其他: 检查缓存，过期则重新加载
    public final int mode;
    public final InterstitialController manager;

    public InterstitialActionRunnable(InterstitialController handler, int id) {
        mode = id;
        this.manager = handler;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                InterstitialController parser = manager;
                // Advances loadSeq and cancels both pending timers before touching the SDK object;
                // the load-timeout path advances loadSeq the same way when it abandons a load.
                parser.loadSeq = parser.loadSeq + 1;
                parser.cancelTimeout();
                parser.cancelReload();
                ATInterstitial interstitial = parser.interstitial;

                if (interstitial != null) {
                    // The SDK listener is detached before the reference is dropped, so the SDK
                    // object no longer holds this controller's callbacks.
                    interstitial.setAdListener(null);
                    parser.interstitial = null;
                }
                parser.state = 8;
                parser.showing = false;
                // Both terminalHandled and closeHandled are set and activeSeq is -1, so no show
                // counts as active. With listener nulled, the app gets no further callbacks.
                parser.terminalHandled = true;
                parser.closeHandled = true;
                parser.activeSeq = -1;
                parser.terminalReason = 0;
                parser.currentAdInfo = null;
                parser.pendingPlacementId = null;
                parser.pendingSource = 0;
                parser.listener = null;
                parser.logFlow(18, "destroyed");
                break;
            default:
                InterstitialController parser1 = manager;
                // reloadTask is cleared before deciding, so scheduleReload or ensureLoad start
                // with no pending check recorded.
                parser1.reloadTask = null;
                if (parser1.isInterstitialReady()) {
                    parser1.state = 3;
                    parser1.logFlow(16, "cache_still_ready");
                    // A still-ready cache returns to state 3 and only books the next check; no
                    // network load starts.
                    parser1.scheduleReload();
                } else {
                    parser1.state = 7;
                    parser1.logFlow(16, "cache_expired");
                    // The reload uses the controller's own context and placementId, with 16 as the
                    // code, the same code logged for this check.
                    parser1.ensureLoad(parser1.context, parser1.placementId, 16);
                }
                break;
            case 0:
                InterstitialController parser2 = manager;
                // reloadEnabled false together with cancelReload stops the periodic cache check
                // until something sets the flag again.
                parser2.reloadEnabled = false;
                parser2.cancelReload();
                parser2.logWithAction(17, "app_background", "PAUSE_LOCAL_CHECK");
                break;
        }
    }
}
