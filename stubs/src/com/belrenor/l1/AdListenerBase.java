package com.belrenor.l1;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.visibility.AdError;

/**
 * Stand-in for com.belrenor.l1.AdListenerBase: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdListenerBase {
    public void onAdClick(AdInfo p0) { }
    public void onAdClosed() { }
    public void onAdShow(AdInfo p0) { }
    public void onDeeplinkCallback(boolean p0) { }
    public void onRewarded() { }
    public void onShowFailed(AdError p0) { }
    public void onVideoAdPlayEnd() { }
    public void onVideoAdPlayStart() { }
}
