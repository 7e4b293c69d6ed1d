package com.belrenor.dispatch;

import com.belrenor.entity.OnlineAdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.dispatch.LoadedAdHandler: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class LoadedAdHandler {
    public void onLoaded(OnlineAdInfo p0, AdRequest p1, CooldownRunnable p2) { }
}
