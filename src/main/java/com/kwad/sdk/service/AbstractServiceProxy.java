/*
 * Default IServiceProxy whose lifecycle hooks do nothing and whose onBind returns null, while
 * onStartCommand and onUnbind pass through to the superclass behavior exposed by BaseProxyService.
 */
package com.kwad.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.NonNull;

import com.kwad.sdk.api.proxy.BaseProxyService;
import com.kwad.sdk.api.proxy.IServiceProxy;

public abstract class AbstractServiceProxy implements IServiceProxy {
  @Override
  public void onCreate(@NonNull Service service) {

  }

  @Override
  public IBinder onBind(@NonNull Service service, Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(@NonNull Service service, Intent intent, int i, int i1) {
    // Any service that is not a BaseProxyService throws IllegalStateException instead of returning
    // a start mode.
    if (service instanceof BaseProxyService) {
      return ((BaseProxyService) service).superOnStartCommand(intent, i, i1);
    }
    throw new IllegalStateException(service + " must be AbstractServiceProxy");
  }

  @Override
  public void onRebind(@NonNull Service service, Intent intent) {

  }

  @Override
  public boolean onUnbind(Service service, Intent intent) {
    // Same rule as onStartCommand: only a BaseProxyService gets an unbind result.
    if (service instanceof BaseProxyService) {
      return ((BaseProxyService) service).superOnUnbind(intent);
    }
    throw new IllegalStateException(service + " must be AbstractServiceProxy");
  }

  @Override
  public void onDestroy(@NonNull Service service) {

  }
}
