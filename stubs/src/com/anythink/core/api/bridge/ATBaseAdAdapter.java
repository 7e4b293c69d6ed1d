package com.anythink.core.api.bridge;

import android.content.Context;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.entity.AdCandidate;

import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK's network adapter base com.anythink.core.api.bridge.ATBaseAdAdapter (not
 * served): the calls the cache and show dispatch make. No network is bundled, so an adapter starts no network object
 * and holds no ad.
 */
public class ATBaseAdAdapter {
    private final TrackingInfo trackingInfo = new TrackingInfo();
    private AdCandidate unitGroupInfo;

    public boolean internalInitNetworkObjectByPlacementId(Context context, Map<String, Object> serverExtra,
            Map<String, Object> localExtra) {
        return false;
    }

    public BaseAd getBaseAdObject(Context context) {
        return null;
    }

    public boolean internalIsAdReady() {
        return false;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public AdCandidate getUnitGroupInfo() {
        return unitGroupInfo;
    }

    public static class TrackingInfo {
        private Object adTrackingInfo;

        public Object getAdTrackingInfo() {
            return adTrackingInfo;
        }
    }
}
