package com.belrenor.dispatch;

import com.belrenor.entity.OnlineAdInfo;
import com.belrenor.visibility.AdError2;

/**
 * Stand-in for com.belrenor.dispatch.CooldownRunnable: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class CooldownRunnable {
    public void onError(OnlineAdInfo p0, AdError2 p1) { }
}
