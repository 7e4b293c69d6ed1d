/*
 * Caches one initialized ad adapter per placement and later turns it into a tracked, reusable
 * AdResult. loadAd checks the app strategy, the candidate and the filter, and returns an existing
 * entry unchanged. Otherwise it builds an adapter from the source result and initializes it,
 * storing it only on success. A CachedAd produces its AdResult only after setPlacement gives it a
 * RequestBundle: getReadyResult then checks readiness, fills in request info, tracks the ad and
 * memoizes the result that getReadyAd reads. removeAd drops an entry only for the request id on
 * its candidate.
 */
package com.anythink.core.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdRequest;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.bridge.ATBaseAdAdapter;
import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.AdLoadContext;
import com.anythink.core.common.entity.AdSourceResult;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.RequestBundle;
import com.anythink.core.common.util.RequestHelper;
import com.anythink.core.common.model.AdFilter;
import com.anythink.core.common.model.AdapterHolder;
import com.anythink.core.common.model.AdResult;
import com.anythink.core.common.utils.AdUtils;
import com.anythink.core.common.utils.CandidateUtils;
import com.anythink.core.strategy.AppStrategy;
import com.anythink.core.strategy.AppStrategyManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.track.report.TrackingHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one loaded adapter per placement id. The map is concurrent, and loadAd is
 * synchronized like the other public methods.
 */
public final class AdapterCache {
    private final String tag = "c";
    private final Map<String, CachedAd> entries = new ConcurrentHashMap<>();
    /**
     * May be null. Then no filter is applied and no source result is found, so loadAd can only
     * hand back an entry that is already cached.
     */
    private final AdLoadContext provider;

    public AdapterCache(AdLoadContext context) {
        provider = context;
    }

    public final synchronized CachedAd loadAd(final Context context, final String placementId,
                               final String requestId, final AdCandidate candidate,
                               final PlacementStrategy placementStrategy, final Map<String, Object> extraMap, final ATAdRequest request) {


        if (TextUtils.isEmpty(placementId)) {
            return null;
        }

        final AppStrategy strategy = AppStrategyManager.getInstance(GlobalSettings.getInstance().getContext()).getAppStrategy(GlobalSettings.getInstance().getAppId());
        // Loading is blocked only by a strategy that exists, is unavailable and has a status other
        // than 1. A null strategy lets the load continue.
        if (strategy != null && !strategy.isAvailable()) {
            final int configStatus = strategy.getStatus();
            if (configStatus != 1) {
                return null;
            }
        }
        if (candidate == null) {
            return null;
        }

        AdFilter adFilter = null;
        if (provider != null && provider.getFilterManager() != null) {
            adFilter = provider.getFilterManager().getFilter(placementId, candidate);
        }

        if (adFilter != null) {
            // The filter is checked without a source result, and any error in its answer rejects
            // the load.
            if (adFilter.check((AdSourceResult) null).getError() != null) {
                return null;
            }
        }

        CachedAd cachedAd = entries.get(placementId);
        // An entry with an adapter is returned as is and the other arguments are ignored, so a
        // placement is loaded once until removeAd drops it.
        if (cachedAd != null && cachedAd.adapter != null) {
            return cachedAd;
        }

        AdLoadContext ctx = provider;
        AdSourceResult frequencyResult = null;
        if (ctx != null && ctx.getSourceManager() != null) {
            frequencyResult = ctx.getSourceManager().getSourceResult(placementId, candidate);
        }
        // A missing or filtered source result ends the load with null, and nothing is cached.
        if (frequencyResult != null && !frequencyResult.isFiltered()) {
            ATBaseAdAdapter adapter = null;
            // Runs before createAdapterHolder, which builds the adapter from the updated
            // candidate.
            candidate.updateSourceResult(frequencyResult, 0, 2, 1);
            final AdapterHolder holder = CandidateUtils.createAdapterHolder(candidate);
            if (holder != null) {
                adapter = holder.adapter;
            }
            if (adapter == null) {
                return null;
            }
            // placementStrategy is dereferenced only on this path, so it must be non-null whenever
            // a source result passes the check.
            final Map<String, Object> localMap = placementStrategy.buildRequestParams(placementId, requestId, candidate, request);
            // The entry is stored only when network initialization reports success. On false
            // nothing is cached, and a later call tries again.
            if (adapter.internalInitNetworkObjectByPlacementId(context, localMap, extraMap)) {
                // The new entry has no RequestBundle yet, so its getReadyResult returns null until
                // setPlacement is called.
                cachedAd = new CachedAd();
                cachedAd.adapter = adapter;
                cachedAd.placementInfo = candidate;
                entries.put(placementId, cachedAd);
                return cachedAd;
            }
        }
        return null;
    }

    public final synchronized AdResult getReadyAd(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }

        CachedAd cachedAd = entries.get(placementId);
        // Check network adapter
        if (cachedAd == null || cachedAd.adapter == null) {
            return null;
        }

        // Reads only the memoized result, which is non-null only after CachedAd.getReadyResult has
        // built it. An invalid result is hidden from the caller but left in place.
        AdResult adResult = cachedAd.getAdResult();
        if (adResult == null) {
            return null;
        }
        if (!adResult.isValid()) {
            return null;
        }
        return adResult;
    }

    public final synchronized void removeAd(String placementId, String adRequestId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        CachedAd cachedAd = entries.get(placementId);

        // A request id other than the one on the cached candidate leaves the entry alone, so a
        // stale removal cannot drop a newer load.
        if (cachedAd == null ||
                cachedAd.getPlacementInfo() == null ||
                !(cachedAd.getPlacementInfo().getRequestId().equals(adRequestId))) {
            return;
        }

        // Clearing first means that any caller still holding this CachedAd sees no adapter and
        // gets null from getReadyResult.
        cachedAd.clear();
        entries.remove(placementId);
    }

    /**
     * Entry for one placement. getReadyResult, isReady, clear, getAdResult and setPlacement lock
     * on the entry itself, separately from the cache's lock.
     */
    public final class CachedAd {
        private ATBaseAdAdapter adapter;
        private RequestBundle adRequestInfo;
        private String placementId;
        private AdCandidate placementInfo;
        private AdResult adResult;
        private BaseAd baseAd;

        private RequestBundle getAdRequestInfo() {
            return adRequestInfo;
        }

        public final AdResult getReadyResult() {
            synchronized (this) {
                if (adapter == null) {
                    return null;
                }

                RequestBundle requestInfo = adRequestInfo;
                if (requestInfo == null) {
                    return null;
                }

                // Once built, the result is reused. If it becomes invalid, null is returned and
                // the result is not rebuilt.
                if (adResult != null) {
                    if (!adResult.isValid()) {
                        return null;
                    }
                    return adResult;
                }

                baseAd = null;
                // Show check type "0" judges readiness by obtaining the base ad object, and any
                // other type asks the adapter's internalIsAdReady.
                boolean isDelayShowCheck = TextUtils.equals(requestInfo.getShowCheckType(), "0");

                // With type "0" and no base ad object, the block is skipped and the still-null
                // result is returned. A type other than "0" always goes on to the
                // internalIsAdReady check.
                if (!isDelayShowCheck || (baseAd = adapter.getBaseAdObject(GlobalSettings.getInstance().getContext())) != null) {
                    boolean hasCache;
                    if (isDelayShowCheck) {
                        hasCache = baseAd != null;
                    } else {
                        hasCache = adapter.internalIsAdReady();
                    }

                    // Request info is filled in and the cached ad is tracked only here, once per
                    // entry, because afterwards the memoized result returns early.
                    if (hasCache) {
                        adRequestInfo.setLoadType(12);
                        adRequestInfo.setNetworkInfo(AdUtils.getNetworkInfo(placementInfo, adapter));
                        RequestHelper.fillRequestInfo(adapter, adRequestInfo, placementInfo);
                        if (baseAd != null) {
                            baseAd.setTrackingInfo(adapter.getTrackingInfo().getAdTrackingInfo());
                        }

                        placementInfo.getRuntimeInfo().setPlacementId(placementId);
                        TrackingHelper.trackCachedAd(adapter, placementInfo, adRequestInfo, baseAd);

                        adResult = new AdResult();

                        adResult.setAdapter(adapter);
                        adResult.setLoadTime(System.currentTimeMillis());
                        adResult.setCacheTime(AdUtils.getCacheTime(placementInfo));
                        adResult.setPriority(placementInfo.getPriority());
                        adResult.setSourceType("3");

                        if(baseAd != null) {
                            adResult.setBaseAd(baseAd);
                        }
                    }
                }

                // Null when the ad is not ready, so a later call repeats the check.
                return adResult;
            }
        }

        /**
         * Can build and track the result as a side effect. The nested call reenters the same
         * monitor.
         */
        public final boolean isReady() {
            synchronized (this) {
                return getReadyResult() != null;
            }
        }

        /**
         * placementInfo and the request bundle are kept, but with the adapter gone getReadyResult
         * returns null from then on.
         */
        public final synchronized void clear() {
            adapter = null;
            baseAd = null;
            adResult = null;
        }

        public final AdCandidate getPlacementInfo() {
            return placementInfo;
        }

        public final synchronized AdResult getAdResult() {
            return adResult;
        }

        /**
         * Must be called before getReadyResult can produce a result. The id is copied into the
         * candidate's runtime info when the result is built.
         */
        public final synchronized void setPlacement(String placementId, RequestBundle requestInfo) {
            this.placementId = placementId;
            this.adRequestInfo = requestInfo;
        }

    }
}
