package com.kwad.sdk.api.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.proxy.IServiceProxy (not served): the service callbacks that
 * com.kwad.sdk.service.AbstractServiceProxy implements.
 */
public interface IServiceProxy {
    void onCreate(Service service);

    IBinder onBind(Service service, Intent intent);

    int onStartCommand(Service service, Intent intent, int flags, int startId);

    void onRebind(Service service, Intent intent);

    boolean onUnbind(Service service, Intent intent);

    void onDestroy(Service service);
}
