/*
 * Defers an interstitial terminal transition. When run, it calls the controller's onTerminal with
 * the token, count, ad info and retry flag fixed at construction, and always passes a null error.
 */
package ad.flow;

import com.anythink.core.api.ATAdInfo;

public final class DelayedRetryRunnable implements Runnable {

    public final InterstitialController manager;
    public final long token;
    public final int count;
    public final ATAdInfo adInfo;
    public final boolean retry;

    public DelayedRetryRunnable(InterstitialController parser, long trigger, int i, ATAdInfo adInfo, boolean isNeedQuery) {
        this.manager = parser;
        this.token = trigger;
        this.count = i;
        this.adInfo = adInfo;
        this.retry = isNeedQuery;
    }

    @Override
    public final void run() {
        manager.onTerminal(token, count, adInfo, null, retry);
    }
}
