package com.belrenor.l1;

import com.belrenor.adinfo.AdInfo;

/**
 * Stand-in for com.belrenor.l1.AdListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface AdListener {
    default void onAdClick(AdInfo p0) { }
    default void onAdClosed() { }
    default void onAdError(int p0) { }
    default void onAdShow(AdInfo p0) { }
    default void onDeeplinkCallback(boolean p0) { }
    default void onShowFailed(com.belrenor.visibility.AdError2 p0) { }
}
