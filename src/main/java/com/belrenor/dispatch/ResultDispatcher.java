/*
 * Adapts load results into calls on a CooldownRunnable: failures become an AdError2 for the stored
 * ad info, and successes go to the LoadedAdHandler with the stored request and listener.
 */
package com.belrenor.dispatch;

import com.belrenor.callback.LoadResultCallback;
import com.belrenor.entity.OnlineAdInfo;
import com.belrenor.visibility.AdError2;
import com.belrenor.request.AdRequest;

public final class ResultDispatcher implements LoadResultCallback {
    public final LoadedAdHandler handler;
    public final OnlineAdInfo adInfo;
    public final AdRequest adSpec;
    public final CooldownRunnable listener;

    public ResultDispatcher(LoadedAdHandler handler, AdRequest adSpec, CooldownRunnable listener, OnlineAdInfo adInfo) {
        this.handler = handler;
        this.adSpec = adSpec;
        this.listener = listener;
        this.adInfo = adInfo;
    }

    @Override // com.belrenor.callback.LoadResultCallback
    public final void reportFailure(String errorCode, String errorMessage) {
        // Wraps code and message as "[code,message]" under the fixed code 30006; for example
        // ("E1", "timeout") gives "[E1,timeout]".
        this.listener.onError(this.adInfo, new AdError2("30006", "[" + errorCode + "," + errorMessage + "]"));
    }

    @Override // com.belrenor.callback.LoadResultCallback
    public final void handle(OnlineAdInfo adInfo) {
        // Passes the loaded ad given to this call, not the stored adInfo field.
        this.handler.onLoaded(adInfo, this.adSpec, this.listener);
    }
}
