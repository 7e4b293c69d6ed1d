package com.anythink.core.common.data;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad info built from a request bundle (not served): an ATAdInfo for the
 * bundle's placement and request.
 */
public class AdRequest extends ATAdInfo {
    private AdRequest(RequestBundle requestBundle) {
        super(requestBundle.getPlacementId(), requestBundle.getRequestId(), requestBundle.getShowRequestId());
    }

    public static AdRequest create(RequestBundle requestBundle, BaseAd baseAd) {
        return requestBundle == null ? null : new AdRequest(requestBundle);
    }

    public static AdRequest create(RequestBundle requestBundle, BaseAd baseAd, int kind) {
        return create(requestBundle, baseAd);
    }
}
