/*
 * Relays ad lifecycle events from the underlying ad listener to whatever listener the AdSlot
 * currently holds. Each callback reads slot.listener at the moment the event arrives, so a
 * listener set or cleared later affects only later events, and events are dropped while it is
 * null. Closing an ad also drops this placement's entry from the shared AdManager cache. A show
 * failure forwards the error and then releases it.
 */
package com.belrenor.n1;

import com.belrenor.visibility.AdError;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.l1.AdListener;
import com.belrenor.l1.AdListenerBase;
import com.belrenor.l1.AdManager;
import com.belrenor.l1.VideoAdListener;

public final class AdEventForwarder extends AdListenerBase {
    public final String placementId;
    public final AdSlot slot;

    public AdEventForwarder(AdSlot slot, String placementId) {
        this.slot = slot;
        this.placementId = placementId;
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onAdClosed() {
        // A null listener is tolerated here and in every other callback; the event is simply not
        // forwarded.
        AdListener listener = this.slot.listener;
        if (listener != null) {
            listener.onAdClosed();
        }
        // Runs after the listener is told, even when no listener is set, so the cached entry for
        // this placementId is cleared on every close.
        AdManager.cache.entries.remove(this.placementId);
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onAdShow(AdInfo adInfo) {
        AdListener listener = this.slot.listener;
        if (listener != null) {
            listener.onAdShow(adInfo);
        }
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onVideoAdPlayEnd() {
        // The same slot.listener field serves the video callbacks, stored as a VideoAdListener.
        VideoAdListener videoAdListener = this.slot.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlayEnd();
        }
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onVideoAdPlayStart() {
        VideoAdListener videoAdListener = this.slot.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlayStart();
        }
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onRewarded() {
        VideoAdListener videoAdListener = this.slot.listener;
        if (videoAdListener != null) {
            videoAdListener.onRewarded();
        }
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onShowFailed(AdError adError) {
        AdListener listener = this.slot.listener;
        if (listener != null) {
            listener.onShowFailed(adError);
        }
        // Called after forwarding, so a listener must finish with adError before onShowFailed
        // returns.
        adError.release();
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onAdClick(AdInfo adInfo) {
        AdListener listener = this.slot.listener;
        if (listener != null) {
            listener.onAdClick(adInfo);
        }
    }

    @Override // com.belrenor.l1.AdListenerBase
    public final void onDeeplinkCallback(boolean success) {
        AdListener listener = this.slot.listener;
        if (listener != null) {
            listener.onDeeplinkCallback(success);
        }
    }
}
