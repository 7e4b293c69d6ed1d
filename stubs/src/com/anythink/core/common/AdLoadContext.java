package com.anythink.core.common;

import com.anythink.core.common.builders.CallbackInfo;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.AdSourceResult;
import com.anythink.core.common.model.AdFilter;

/**
 * Stand-in for the AnyThink/TopOn SDK's load context (not served): the filter and source managers and the show and
 * load callbacks that the cache and waterfall ask it for.
 */
public interface AdLoadContext {
    FilterManager getFilterManager();

    SourceManager getSourceManager();

    ShowCallback getShowCallback();

    LoadCallback getLoadCallback();

    interface FilterManager {
        AdFilter getFilter(String placementId, AdCandidate candidate);
    }

    interface SourceManager {
        AdSourceResult getSourceResult(String placementId, AdCandidate candidate);
    }

    interface ShowCallback {
        void onShow(String placementId, AdSourceResult result);
    }

    interface LoadCallback {
        void onLoadResult(String placementId, String unitId, CallbackInfo.CallbackPair top, CallbackInfo.CallbackPair passThrough);
    }
}
