package com.kwad.sdk.api.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.proxy.BaseProxyService (not served): the host service whose own
 * onStartCommand/onUnbind a proxy reaches through superOnStartCommand/superOnUnbind.
 */
public abstract class BaseProxyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int superOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean superOnUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
