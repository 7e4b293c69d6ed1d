/*
 * Carries a deeplink result from AdEventReporter onto the executor and, when run, passes it to the
 * reporter's callback, doing nothing if that callback is null.
 */
package com.belrenor.ads;

import com.belrenor.l1.AdListener;

public final class DeeplinkCallbackTask implements Runnable {
    public final AdEventReporter owner;
    public final boolean deeplinkSuccess;

    public DeeplinkCallbackTask(AdEventReporter owner, boolean deeplinkSuccess) {
        this.owner = owner;
        this.deeplinkSuccess = deeplinkSuccess;
    }

    @Override
    public void run() {
        AdListener callback = owner.callback;
        if (callback != null) {
            callback.onDeeplinkCallback(deeplinkSuccess);
        }
    }
}
