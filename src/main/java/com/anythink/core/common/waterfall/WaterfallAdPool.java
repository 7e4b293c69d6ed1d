/*
 * Keeps the ad candidates of one placement request in several stages: lists of bids still to load,
 * pending candidates, loading slots ordered by AdComparator, loaded ads, and a list of ranked ads
 * ordered by descending price. Callers draw batches to load with takeAdsForFill or takeReadyAds,
 * record them with addCount and addSlot, then move results in with addLoadedAd and insertSorted.
 * The comparison methods rank a candidate against the head bid, the head slot, loaded ads and the
 * ranked entry at rankLimit. A shared AdSelector holds the best and second-best bidding ads.
 * Static helpers build CallbackEvents and send them through EventReporter or load callbacks. Every
 * list is a synchronized wrapper, and the methods that iterate one lock that list for the whole
 * walk.
 */
package com.anythink.core.common.waterfall;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATRequestingInfo;
import com.anythink.core.common.AdLoadContext;
import com.anythink.core.common.CacheManager;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.builders.AdConfig2;
import com.anythink.core.common.builders.AdSelector;
import com.anythink.core.common.entity.AdSourceResult;
import com.anythink.core.common.builders.CallbackEvent;
import com.anythink.core.common.builders.CallbackInfo;
import com.anythink.core.common.builders.CombinedResult;
import com.anythink.core.common.entity.RequestBundle;
import com.anythink.core.common.builders.RequestParams;
import com.anythink.core.common.data.AdRequest;
import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.token.TokenManager;
import com.anythink.core.common.util.AdComparator;
import com.anythink.core.common.util.PriceUtils;
import com.anythink.core.common.util.RequestHelper;
import com.anythink.core.common.event.EventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A negative AdComparator.compare(a, b) result is read throughout as "a ranks ahead of b", and
 * zero as a tie.
 */
public final class WaterfallAdPool {

    public static final String TAG = "g";

    /**
     * A 1-based rank read from the config; entry rankLimit - 1 of ecpmSortedAds is the price bar
     * used by getEcpmAtRank and getRankedAd.
     */
    final int rankLimit;
    /**
     * Chooses the batching rule in takeAdsForFill and takeReadyAds (1, 2 or 3); the constructor
     * replaces this default with the config value.
     */
    int fillMode = 1;
    AdConfig2 config;
    /**
     * totalCount grows on every addCount; normalCount and specialCount split that total by the
     * mode passed in, and only normalCount is checked against the config's max count.
     */
    volatile int totalCount = 0;
    volatile int normalCount = 0;
    volatile int specialCount = 0;
    /**
     * In fill mode 2, holds the number of ads in the current same-price batch; a new batch is only
     * taken while it is zero, and onFillResult(1) counts it down.
     */
    volatile int pendingFillCount = 0;

    List<AdCandidate> bidAds = Collections.synchronizedList(new ArrayList<AdCandidate>(5));
    List<AdCandidate> loadedAds = Collections.synchronizedList(new ArrayList<AdCandidate>(5));
    List<AdCandidate> pendingAds = Collections.synchronizedList(new ArrayList<AdCandidate>(2));

    /**
     * Kept ordered by AdComparator through addSlot, so the entry at index 0 is the top-ranked slot
     * read by getTopLoaded.
     */
    List<AdEntry> slots = Collections.synchronizedList(new ArrayList<AdEntry>(2));

    /**
     * Its best and second-best values are maintained by updateBestAd, and it is attached to
     * bidding ads' bid results so they share it.
     */
    AdSelector bestAdSelector;
    AdSelector fallbackSelector;

    /**
     * Ordered by descending PriceUtils price through insertSorted only; it starts empty and is not
     * filled by the constructor.
     */
    private List<AdCandidate> ecpmSortedAds;

    WaterfallListener listener;

    List<AdCandidate> secondaryAds = Collections.synchronizedList(new ArrayList<AdCandidate>(2));
    double baseEcpm;
    long timeout;
    List<AdCandidate> expiredAds = Collections.synchronizedList(new ArrayList<AdCandidate>(2));
    List<AdCandidate> discardedAds = Collections.synchronizedList(new ArrayList<AdCandidate>(2));
    CallbackInfo callbackInfo;
    RequestParams requestParams;

    /**
     * Copies the caller's lists into this pool's own synchronized lists, so later removals here
     * leave the InitParams lists unchanged; pendingAds is the only list that may be null in the
     * params.
     */
    public WaterfallAdPool(InitParams params, LoadFlags flags) {
        bidAds.addAll(params.bidAds);
        expiredAds.addAll(params.expiredAds);
        discardedAds.addAll(params.discardedAds);
        baseEcpm = params.baseEcpm;
        secondaryAds.addAll(params.secondaryAds);
        listener = params.listener;
        bestAdSelector = params.bestAdSelector;
        fallbackSelector = params.fallbackSelector;
        config = params.config;
        rankLimit = config.getRankLimit();
        fillMode = params.config.getFillMode();
        timeout = params.config.getTimeout();
        if (params.pendingAds != null) {
            pendingAds.addAll(params.pendingAds);
        }
        ecpmSortedAds = Collections.synchronizedList(new ArrayList<AdCandidate>(3));
        callbackInfo = params.callbackInfo;
        requestParams = params.requestParams;
        // Runs last because attachSelector passes bestAdSelector to each bid result, and that
        // field must already be assigned.
        scanInitialAds(params, flags);
    }

    /**
     * Marks flags.hasBiddingAds when any initial bid is a bidding ad and links that ad's bid
     * result to the shared selector; a null flags object just skips the marking.
     */
    private void scanInitialAds(InitParams params, LoadFlags flags) {
        for (AdCandidate ad : params.bidAds) {
            if (ad.isBidding()) {
                if (flags != null) {
                    flags.hasBiddingAds = true;
                }
                attachSelector(ad);
            }
        }
    }

    /**
     * Only the bid and pending lists count here; slots and loaded ads are ignored, unlike isEmpty.
     */
    public final boolean hasNoAds() {
        if (pendingAds.size() == 0 && bidAds.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only normal-mode counts from addCount use up the capacity; mode-2 counts never block it.
     */
    public final boolean hasCapacity() {
        return normalCount < config.getMaxCount();
    }

    public final void addLoadedAd(AdCandidate ad) {
        loadedAds.add(ad);
    }

    public final void addLoadedAds(List<AdCandidate> ads) {
        loadedAds.addAll(ads);
    }

    /**
     * Returns false at once outside waterfall mode; otherwise finds the top loaded ad by a linear
     * scan while holding the loadedAds lock, then compares against the overall best candidate.
     */
    public final boolean isBetterThanAll(boolean waterfallMode, AdCandidate ad) {
        if (!waterfallMode) {
            return false;
        }
        AdCandidate loadedBest;
        AdCandidate overall;
        loadedBest = null;
        synchronized (loadedAds) {
            Iterator<AdCandidate> iterator = loadedAds.iterator();
            AdCandidate tmpAd;
            while (iterator.hasNext()) {
                tmpAd = iterator.next();
                if (AdComparator.compare(tmpAd, loadedBest) < 0) {
                    loadedBest = tmpAd;
                }
            }
        }

        overall = getBestAdCandidate();
        // compare against whichever of the two ranks higher
        AdCandidate reference = AdComparator.compare(loadedBest, overall) >= 0 ? overall : loadedBest;
        // A tie with the reference still returns true, so an equally ranked ad counts as good
        // enough.
        return AdComparator.compare(ad, reference) <= 0;
    }

    /**
     * Compares the head of bidAds with the head slot; on a tie or when the bid does not rank
     * ahead, the slot's ad is returned.
     */
    public final AdCandidate getBestAdCandidate() {
        AdCandidate bid = getFirstBid();
        AdCandidate loaded = getTopLoaded();
        int compare = AdComparator.compare(bid, loaded);
        if (compare < 0) {
            return bid;
        } else {
            return loaded;
        }
    }

    public final int getTotalCount() {
        return totalCount;
    }

    /**
     * Any mode other than 2 is counted as normal. For example, addCount(2, 1) followed by
     * addCount(1, 2) leaves totalCount 3, normalCount 2 and specialCount 1.
     */
    public final void addCount(int count, int mode) {
        totalCount += count;
        switch (mode) {
            case 2:
                specialCount += count;
                break;
            default:
                normalCount += count;
        }
    }

    /**
     * The caller must make sure pendingAds is not empty, since remove(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public final AdCandidate pollPendingAd() {
        AdCandidate removed = pendingAds.remove(0);
        return removed;
    }

    public final List<AdEntry> getSlots() {
        return slots;
    }

    private List<AdCandidate> getBidAds() {
        return bidAds;
    }

    private List<AdCandidate> getLoadedAds() {
        return loadedAds;
    }

    private List<AdCandidate> getPendingAds() {
        return pendingAds;
    }

    private int getSlotCount() {
        return slots.size();
    }

    private int getMaxCount() {
        return config.getMaxCount();
    }

    private AdCandidate getFirstBid() {
        if (bidAds.size() > 0) {
            return bidAds.get(0);
        }
        return null;
    }

    /**
     * Holds the slots lock so the size check and get(0) see the same list; a null entry at the
     * head yields null.
     */
    private AdCandidate getTopLoaded() {
        AdCandidate top = null;
        synchronized (slots) {
            if (slots.size() > 0) {
                AdEntry entry = slots.get(0);
                if (entry != null) {
                    top = entry.ad;
                }
            }
        }
        return top;
    }

    private double getStrictEcpm() {
        return getEcpmAtRank(true);
    }

    private double getEcpm() {
        return getEcpmAtRank(false);
    }

    private AdCandidate getStrictBestAd() {
        return getRankedAd(true);
    }

    private AdCandidate getBestAd() {
        return getRankedAd(false);
    }

    /**
     * Takes the larger of the head bid's price and the head slot's price, as computed by
     * PriceUtils.
     */
    private double getMaxEcpm() {
        AdCandidate bid = getFirstBid();
        AdCandidate loaded = getTopLoaded();
        double bidEcpm = PriceUtils.getPrice(bid);
        double loadedEcpm = PriceUtils.getPrice(loaded);
        return Math.max(bidEcpm, loadedEcpm);
    }

    /**
     * Reads the price of the ranked ad at position rankLimit. Strict mode returns 0 when fewer
     * than rankLimit ads are ranked; non-strict mode falls back to the last ranked ad. For
     * example, with rankLimit 3 and two ranked ads, strict gives 0 and non-strict gives the price
     * of index 1; with five ranked ads both read index 2.
     */
    private double getEcpmAtRank(boolean strict) {
        synchronized (ecpmSortedAds) {
            int size = ecpmSortedAds.size();
            if (size == 0) {
                return 0;
            }
            int targetIndex = rankLimit - 1;
            int maxIndex = size - 1;
            if (strict && maxIndex < targetIndex) {
                return 0;
            }
            int safeIndex = Math.min(targetIndex, maxIndex);
            AdCandidate ad = ecpmSortedAds.get(safeIndex);
            return PriceUtils.getPrice(ad);
        }
    }

    /**
     * Uses the same index rule as getEcpmAtRank but returns the ad itself, or null where that
     * method returns 0.
     */
    public final AdCandidate getRankedAd(boolean strict) {
        synchronized (ecpmSortedAds) {
            int size = ecpmSortedAds.size();
            if (size == 0) {
                return null;
            }
            int targetIndex = rankLimit - 1;
            int maxIndex = size - 1;
            if (strict && maxIndex < targetIndex) {
                return null;
            }
            int safeIndex = Math.min(targetIndex, maxIndex);
            AdCandidate ad = ecpmSortedAds.get(safeIndex);
            PriceUtils.getPrice(ad);
            return ad;
        }
    }

    /**
     * Inserts before the first entry priced strictly lower, so equal prices keep their arrival
     * order. For example, [5, 3] plus 3 becomes [5, 3, 3], and [5, 3] plus 4 becomes [5, 4, 3].
     */
    public final void insertSorted(AdCandidate ad) {
        synchronized (ecpmSortedAds) {
            if (ecpmSortedAds.size() == 0) {
                ecpmSortedAds.add(ad);
                return;
            }
            double adEcpm = PriceUtils.getPrice(ad);
            for (int i = 0; i < ecpmSortedAds.size(); i++) {
                double existingEcpm = PriceUtils.getPrice(ecpmSortedAds.get(i));
                if (adEcpm > existingEcpm) {
                    ecpmSortedAds.add(i, ad);
                    break;
                }
                if (i == ecpmSortedAds.size() - 1) {
                    ecpmSortedAds.add(ad);
                    break;
                }
            }
        }
    }

    public static double getAdEcpm(AdCandidate ad) {
        double price = PriceUtils.getPrice(ad);
        // a price of 10000 is replaced by the bid result's own price
        if (ad.hasPlaceholderPrice() && price == 10000) {
            // If no bid result is attached, the PriceUtils price is returned unchanged, even when
            // it equals the placeholder value.
            AdSourceResult resolvedSrc = ad.getBidResult();
            if (resolvedSrc != null) {
                price = resolvedSrc.price;
            }
        }
        return price;
    }

    /**
     * Priority ads pass at once. Otherwise the ad must beat the strict rank price, and the scan
     * stops at the first loaded ad priced above it; in strict mode only bidding loaded ads are
     * considered.
     */
    public final boolean isBetterThanLoaded(AdCandidate ad, boolean strict) {
        if (ad.isPriority()) {
            return true;
        }
        double adEcpm = PriceUtils.getPrice(ad);
        double rankedEcpm = getEcpmAtRank(true);
        double bestLoadedEcpm = 0;
        synchronized (loadedAds) {
            Iterator<AdCandidate> iterator = loadedAds.iterator();
            AdCandidate loaded;
            double loadedEcpm;
            while (iterator.hasNext()) {
                loaded = iterator.next();
                loadedEcpm = PriceUtils.getPrice(loaded);
                if (strict) {
                    if (!loaded.isBidding()) {
                        continue;
                    }
                    if (loadedEcpm > PriceUtils.getPrice(ad)) {
                        bestLoadedEcpm = loadedEcpm;
                        break;
                    }
                } else if (loadedEcpm > PriceUtils.getPrice(ad)) {
                    bestLoadedEcpm = loadedEcpm;
                    break;
                }
            }
        }
        // The threshold is at least the ad's own price whenever a higher-priced loaded ad was
        // found, so any such ad makes the result false. For example, with rankLimit 2, ranked
        // prices [8, 6, 3] and loaded [5], an ad priced 7 faces a threshold of 6 and passes.
        double threshold = Math.max(rankedEcpm, bestLoadedEcpm);
        return adEcpm > threshold;
    }

    private boolean isBetterThanLoadedStrict(AdCandidate ad) {
        return isBetterThanLoaded(ad, true);
    }

    /**
     * Returns whether the ad became the selector's best. Ties are broken by the lower load order,
     * and a displaced best is moved down to second best.
     */
    public final boolean updateBestAd(AdCandidate ad) {
        if (bestAdSelector == null || ad == null) {
            return false;
        }
        AdCandidate oldBest = bestAdSelector.getBest();
        boolean isBest = oldBest == null
                || AdComparator.compare(ad, oldBest) < 0
                || (AdComparator.compare(ad, oldBest) == 0 && ad.getLoadOrder() < oldBest.getLoadOrder());
        if (isBest) {
            bestAdSelector.setBest(ad);
        }
        // The first ad ever offered becomes best without setting a second best.
        if (oldBest == null) {
            return isBest;
        }
        if (isBest) {
            bestAdSelector.setSecondBest(oldBest);
        } else {
            // An ad that did not win best still replaces the second best when there is none yet,
            // or when it ranks ahead of it under the same tie rule.
            AdCandidate currentWorst = bestAdSelector.getSecondBest();
            if (currentWorst == null
                    || AdComparator.compare(ad, currentWorst) < 0
                    || (AdComparator.compare(ad, currentWorst) == 0 && ad.getLoadOrder() < currentWorst.getLoadOrder())) {
                bestAdSelector.setSecondBest(ad);
            }
        }
        return isBest;
    }

    /**
     * Links the shared selector to the bid result from getBidResult; applyAdSelector does the same
     * with getLatestBidResult.
     */
    public final void attachSelector(AdCandidate ad) {
        if (ad != null && ad.isBidding()) {
            AdSourceResult resolvedSrc = ad.getBidResult();
            if (resolvedSrc != null) {
                resolvedSrc.setSelector(bestAdSelector);
            }
        }
    }

    private static boolean isValidAd(AdCandidate ad) {
        if (ad == null || !ad.canReport()) {
            return false;
        }
        return true;
    }

    /**
     * Sends event type 3 unless the ad's report mode is 2; the ad must pass isValidAd and carry a
     * bid result.
     */
    public static void reportImpression(AdCandidate ad) {
        if (isValidAd(ad) && ad.getReportMode() != 2) {
            AdSourceResult resolvedSrc = ad.getBidResult();
            if (resolvedSrc != null) {
                EventReporter.send(resolvedSrc, ad, 3);
            }
        }
    }

    /**
     * The request bundle is copied before it goes into the CallbackEvent, so requestBundle must be
     * non-null for any reportable ad.
     */
    public static void reportLoadSuccess(AdCandidate ad, RequestBundle requestBundle) {
        if (isValidAd(ad)) {
            RequestBundle bundleCopy = requestBundle.copy();
            AdSourceResult resolvedSrc = ad.getBidResult();
            if (resolvedSrc != null) {
                EventReporter.send(resolvedSrc, new CallbackEvent(5, ad, bundleCopy), true, 24);
            }
        }
    }

    public final void applyAdSelector(AdCandidate ad) {
        if (ad != null && ad.isBidding()) {
            AdSourceResult resolvedSrc = ad.getLatestBidResult();
            if (resolvedSrc != null) {
                resolvedSrc.setSelector(bestAdSelector);
            }
        }
    }

    /**
     * Holds the pool's monitor as well as the target list's lock. Mode 2 targets pendingAds and
     * every other mode targets bidAds, matching takeAdsForFill.
     */
    public final synchronized void removeFromList(AdCandidate ad, int mode) {
        switch (mode) {
            case 2:
                List<AdCandidate> list = pendingAds;
                synchronized (list) {
                    PriceUtils.removeFrom(list, ad);
                }
                break;
            default:
                List<AdCandidate> list2 = bidAds;
                synchronized (list2) {
                    PriceUtils.removeFrom(list2, ad);
                }
                break;
        }
    }

    public final void removeLoadedAd(AdCandidate ad) {
        loadedAds.remove(ad);
    }

    public final void clearPendingAds() {
        pendingAds.clear();
    }

    /**
     * Reports true when neither the expired list nor the discarded list has entries left to drain.
     */
    public final boolean isExhausted() {
        List<AdCandidate> list = expiredAds;
        if (list == null && discardedAds == null) {
            return true;
        }
        return list.size() == 0 && discardedAds.size() == 0;
    }

    public final WaterfallListener getListener() {
        return listener;
    }

    public final AdSelector getSelector() {
        return bestAdSelector;
    }

    /**
     * Returns the selector's best only in waterfall mode, only when it is a bidding ad whose state
     * is not 1, and only when no loaded ad and no slot ad ranks strictly ahead of it; otherwise it
     * returns null. bestAdSelector must be set whenever waterfallMode is true.
     */
    public final AdCandidate peekBestBid(boolean waterfallMode) {
        if (waterfallMode) {
            AdSelector sel = bestAdSelector;
            AdCandidate best = sel.getBest();
            if (best != null) {
                if (!best.isBidding()) {
                    return null;
                }
                if (best.getState() == 1) {
                    return null;
                }
                List<AdCandidate> list = loadedAds;
                synchronized (list) {
                    Iterator<AdCandidate> iterator = list.iterator();
                    AdCandidate candidate;
                    AdCandidate best2 = best;
                    while (iterator.hasNext()) {
                        candidate = iterator.next();
                        if (AdComparator.compare(candidate, best2) < 0) {
                            return null;
                        }
                    }
                }
                synchronized (slots) {
                    Iterator<AdEntry> iterator2 = slots.iterator();
                    AdEntry entry;
                    AdCandidate best3 = best;
                    while (iterator2.hasNext()) {
                        entry = iterator2.next();
                        if (AdComparator.compare(entry.ad, best3) < 0) {
                            return null;
                        }
                    }
                }
                return best;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when nothing is pending. When ads are pending it returns timeoutMs, or 0 if
     * strictMode is on and no bids remain.
     */
    public final long getWaitTimeout(boolean strictMode, long timeoutMs) {
        if (pendingAds.size() > 0) {
            if (bidAds.size() == 0 && strictMode) {
                return 0;
            }
            return timeoutMs;
        }
        return -1;
    }

    public final boolean isEmpty() {
        return bidAds.size() == 0
                && pendingAds.size() == 0
                && slots.size() == 0
                && loadedAds.size() == 0;
    }

    public final int getLoadedCount() {
        return loadedAds.size();
    }

    /**
     * Walks past every slot ranked strictly ahead of the new ad and inserts it there, so a new ad
     * lands before slots it ties with and the list stays ordered.
     */
    public final void addSlot(AdCandidate ad, int mode) {
        synchronized (slots) {
            int insertPos = 0;
            Iterator<AdEntry> iterator = slots.iterator();
            AdEntry current;
            while (iterator.hasNext()) {
                current = iterator.next();
                if (AdComparator.compare(current.ad, ad) < 0) {
                    insertPos++;
                } else {
                    break;
                }
            }
            slots.add(insertPos, new AdEntry(ad, mode));
        }
    }

    public final void removeFromSecondary(AdCandidate ad) {
        secondaryAds.remove(ad);
    }

    /**
     * Removes and returns the next batch to load. Mode 2 takes only the head of pendingAds; other
     * modes draw from bidAds under the current fillMode and compare candidates against the strict
     * ranked ad from getRankedAd(true).
     */
    public final List<AdCandidate> takeAdsForFill(int mode) {
        List<AdCandidate> source;
        switch (mode) {
            case 2:
                source = pendingAds;
                break;
            default:
                source = bidAds;
                break;
        }
        List<AdCandidate> extracted = new ArrayList<AdCandidate>();
        if (source != null && source.size() != 0) {
            int takenCount;
            int totalSize2;
            int take;
            int totalSize;
            double refEcpm;
            AdCandidate candidate;
            AdCandidate candidate2;
            AdCandidate topCandidate = source.get(0);
            if (mode == 2) {
                extracted.add(topCandidate);
            } else {
                AdCandidate best = getRankedAd(true);
                // Fill mode 1 takes leading bids that rank ahead of the ranked ad, up to the
                // remaining normal capacity. For example, with max count 4, normalCount 1 and five
                // bids, at most three are taken, and the walk stops at the first bid that does not
                // rank ahead.
                if (fillMode == 1) {
                    takenCount = 0;
                    totalSize2 = config.getMaxCount() - normalCount;
                    int count = Math.min(totalSize2, source.size());
                    if (count > 0) {
                        while (true) {
                            int compResult;
                            if (takenCount >= count) {
                                break;
                            }
                            candidate = source.get(takenCount);
                            compResult = AdComparator.compare(candidate, best);
                            if (compResult >= 0) {
                                break;
                            }
                            extracted.add(candidate);
                            takenCount++;
                        }
                    }
                } else if (fillMode == 2) {
                    // Fill mode 2 only starts a new batch when no batch is outstanding and the
                    // head bid ranks ahead of the ranked ad. It then takes every bid in the list,
                    // adjacent or not, whose price equals the head's price.
                    boolean filler = AdComparator.compare(topCandidate, best) < 0;
                    if (pendingFillCount == 0 && filler) {
                        refEcpm = PriceUtils.getPrice(topCandidate);
                        totalSize = source.size();
                        take = 0;
                        while (take < totalSize) {
                            candidate2 = source.get(take);
                            if (PriceUtils.getPrice(candidate2) == refEcpm) {
                                extracted.add(candidate2);
                            }
                            take++;
                        }
                        pendingFillCount = extracted.size();
                    }
                } else if (fillMode == 3 && normalCount == 0) {
                    takenCount = 0;
                    totalSize2 = Math.min(config.getMaxCount(), source.size());
                    if (totalSize2 > 0) {
                        while (takenCount < totalSize2) {
                            candidate2 = source.get(takenCount);
                            if (AdComparator.compare(candidate2, best) >= 0) {
                                break;
                            }
                            extracted.add(candidate2);
                            takenCount++;
                        }
                    }
                }
            }
            if (extracted.size() > 0) {
                // removeAll uses equals, so every occurrence of an extracted candidate leaves the
                // source list.
                source.removeAll(extracted);
            }
        }
        return extracted;
    }

    /**
     * Builds request infos for each loaded ad ranked ahead of the given ad, plus one for every
     * secondary ad. Each one uses its own copy of the bundle, so the caller's bundle is not
     * changed. Returns null only when both groups end up null.
     */
    public final ATRequestingInfo buildRequestingInfo(AdCandidate ad, RequestBundle requestBundle) {
        List loadedInfos;
        synchronized (loadedAds) {
            loadedInfos = null;
            for (AdCandidate loaded : loadedAds) {
                if (AdComparator.compare(loaded, ad) < 0) {
                    RequestBundle bundleCopy = requestBundle.copy();
                    RequestHelper.applyAd(bundleCopy, loaded, 0, false);
                    // Loaded ads are built with the extra argument 2, while secondary ads below
                    // use the two-argument create after applyDefaults.
                    AdRequest info = AdRequest.create(bundleCopy, null, 2);
                    if (info != null) {
                        if (loadedInfos == null) {
                            loadedInfos = Collections.synchronizedList(new ArrayList<>());
                        }
                        loadedInfos.add(info);
                    }
                }
            }
        }
        if (loadedInfos != null && loadedInfos.size() > 0) {
            // highest eCPM first
            Collections.sort(loadedInfos, new Comparator() {
                private int compareEcpm(ATAdInfo info, ATAdInfo other) {
                    if (info.getEcpm() > other.getEcpm()) {
                        return -1;
                    }
                    if (info.getEcpm() < other.getEcpm()) {
                        return 1;
                    }
                    return 0;
                }

                // Equal eCPMs return 0, and Collections.sort is stable, so tied infos keep the
                // order of loadedAds.
                @Override
                public final int compare(Object o1, Object o2) {
                    ATAdInfo info = (ATAdInfo) o1;
                    ATAdInfo other = (ATAdInfo) o2;
                    if (info.getEcpm() > other.getEcpm()) {
                        return -1;
                    }
                    if (info.getEcpm() < other.getEcpm()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        List secondaryInfos;
        // When there are no secondary ads, secondaryInfos stays null instead of an empty list,
        // which is what lets the null check below return null.
        if (secondaryAds.size() > 0) {
            synchronized (secondaryAds) {
                secondaryInfos = null;
                for (AdCandidate secondary : secondaryAds) {
                    RequestBundle bundleCopy = requestBundle.copy();
                    RequestHelper.applyAd(bundleCopy, secondary, 0, false);
                    RequestHelper.applyDefaults(bundleCopy);
                    AdRequest info = AdRequest.create(bundleCopy, null);
                    if (info != null) {
                        if (secondaryInfos == null) {
                            secondaryInfos = Collections.synchronizedList(new ArrayList<>());
                        }
                        secondaryInfos.add(info);
                    }
                }
            }
        } else {
            secondaryInfos = null;
        }
        if (loadedInfos == null && secondaryInfos == null) {
            return null;
        }
        // CombinedResult is returned as an ATRequestingInfo, so it must be a subtype of that type;
        // either of its lists may be null.
        return new CombinedResult(loadedInfos, secondaryInfos);
    }

    /**
     * Sends a win notice for each bidding ad in bidAds and in the slots, and reportWinNotice
     * further limits this to bid type 2. It then empties the bid, slot and pending lists;
     * loadedAds and ecpmSortedAds are kept.
     */
    public final void clearAll(RequestBundle requestBundle) {
        synchronized (bidAds) {
            AdCandidate item;
            Iterator<AdCandidate> itr = bidAds.iterator();
            while (itr.hasNext()) {
                item = itr.next();
                if (item != null && item.isBidding()) {
                    reportWinNotice(item, requestBundle);
                }
            }
            bidAds.clear();
        }
        synchronized (slots) {
            AdEntry entry;
            Iterator<AdEntry> entryIterator = slots.iterator();
            while (entryIterator.hasNext()) {
                entry = entryIterator.next();
                if (entry != null && entry.ad != null && entry.ad.isBidding()) {
                    reportWinNotice(entry.ad, requestBundle);
                }
            }
            slots.clear();
        }
        synchronized (pendingAds) {
            pendingAds.clear();
        }
    }

    public final void addSecondaryAds(List<AdCandidate> ads) {
        secondaryAds.addAll(ads);
    }

    /**
     * Fill mode 2 takes one same-price batch, which takeAdsForFill already removed, so the later
     * removeAll finds nothing more. Modes 1 and 3 take the first max-count bids without any rank
     * check, and any other mode returns null.
     */
    public final List<AdCandidate> takeReadyAds() {
        int limit;
        List<AdCandidate> result = null;
        switch (fillMode) {
            case 2:
                result = takeAdsForFill(1);
                break;
            case 1:
            case 3:
                result = new ArrayList<AdCandidate>();
                limit = Math.min(config.getMaxCount(), bidAds.size());
                for (int i = 0; i < limit; i++) {
                    result.add(bidAds.get(i));
                }
                break;
        }
        if (result != null && result.size() > 0) {
            bidAds.removeAll(result);
        }
        return result;
    }

    /**
     * Only type-1 results in fill mode 2 count down the outstanding batch; once it reaches zero,
     * takeAdsForFill may take the next batch.
     */
    public final void onFillResult(int type) {
        if (fillMode == 2 && type == 1)
            pendingFillCount--;
    }

    /**
     * Returns expired ads followed by discarded ads and empties both lists, so a second call right
     * after returns an empty list.
     */
    public final List<AdCandidate> drainExpiredAds() {
        List<AdCandidate> combined = new ArrayList<AdCandidate>(3);
        combined.addAll(expiredAds);
        combined.addAll(discardedAds);
        expiredAds.clear();
        discardedAds.clear();
        return combined;
    }

    public final CallbackInfo getCallbackInfo() {
        return callbackInfo;
    }

    public final RequestParams getRequestParams() {
        return requestParams;
    }

    public final AdSelector getFallbackSelector() {
        return fallbackSelector;
    }

    public final int getBidCount() {
        return bidAds.size();
    }

    public final int getNormalCount() {
        return normalCount;
    }

    public final int getSpecialCount() {
        return specialCount;
    }

    /**
     * Sends event type 2 with high priority and request code 22, only for bidding ads of bid type
     * 2, using a copy of the bundle.
     */
    public static void reportWinNotice(AdCandidate ad, RequestBundle requestBundle) {
        if (ad != null && ad.isBidding() && ad.getBidType() == 2) {
            RequestBundle bundleCopy = requestBundle.copy();
            reportAdCallback(ad, bundleCopy, true, 22);
        }
    }

    /**
     * Status -11 sends event type 6 with code 23, and status -13 sends event type 9 with code 33.
     * Both carry the bid result's sort price plus the ad's price fields, and any Throwable is
     * swallowed.
     */
    public static void reportPriceResult(AdCandidate ad, RequestBundle requestBundle) {
        try {
            if (ad != null && ad.isBidding()) {
                AdSourceResult resolvedSrc = ad.getLatestBidResult();
                if (resolvedSrc != null && requestBundle != null) {
                    if (ad.getStatusCode() == -11) {
                        CallbackEvent event = new CallbackEvent(6, ad, requestBundle, resolvedSrc.getSortPrice());
                        fillCallbackFields(event, ad);
                        EventReporter.send(resolvedSrc, event, true, 23);
                        return;
                    }
                    if (ad.getStatusCode() == -13) {
                        CallbackEvent event = new CallbackEvent(9, ad, requestBundle, resolvedSrc.getSortPrice());
                        fillCallbackFields(event, ad);
                        EventReporter.send(resolvedSrc, event, true, 33);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true only for a bidding ad whose bid result reports isReady. The show callback and
     * token registration run first, and an exception there ends the call with false.
     */
    public static boolean tryReportShow(String placementId, AdCandidate ad, RequestBundle requestBundle, AdLoadContext loadContext) {
        boolean eventReported = false;
        try {
            if (ad.isBidding()) {
                AdSourceResult resolvedSrc = ad.getBidResult();

                if (loadContext != null && loadContext.getShowCallback() != null) {
                    loadContext.getShowCallback().onShow(placementId, resolvedSrc);
                }

                if (ad.hasToken()) {
                    TokenManager.getInstance().register(GlobalSettings.getInstance().getContext(), resolvedSrc.token);
                }

                // The display event is sent only after a ready result has been confirmed; any
                // earlier exit returns false.
                boolean hasEvent = resolvedSrc != null && resolvedSrc.isReady();
                if (hasEvent) {
                    eventReported = true;
                }
                if (!eventReported || resolvedSrc == null) {
                    return eventReported;
                }

                CallbackEvent displayEvent = new CallbackEvent(1, ad, requestBundle);
                EventReporter.send(resolvedSrc, displayEvent, true, 25);
            }
        } catch (Throwable ignored) {

        }
        return eventReported;
    }

    /**
     * Only load type 1 can succeed. Source types 1, 3 and 7 share the primary claim and type 6
     * uses the secondary claim, so only the first ad of each group returns true. Other source
     * types return true without claiming, and flags must be non-null on the claiming paths.
     */
    public static boolean tryMarkFlag(AdCandidate ad, LoadFlags flags) {
        boolean isValid = ad.getLoadType() == 1;
        if (isValid) {
            int type = ad.getSourceType();
            if (type == 1 || type == 3) {
                if (flags.primaryClaimed) {
                    return false;
                }
                flags.primaryClaimed = true;
            } else if (type == 6) {
                if (flags.secondaryClaimed) {
                    return false;
                }
                flags.secondaryClaimed = true;
            } else if (type != 7) {

            } else {
                if (flags.primaryClaimed) {
                    return false;
                }
                flags.primaryClaimed = true;
            }
        }
        return isValid;
    }

    /**
     * A top bid takes precedence: the pass-through ad is wrapped only when topBid is null, so at
     * most one of the two pairs is non-null.
     */
    public static void notifyLoadCallback(AdLoadContext loadContext, String placementId, String unitId, AdCandidate topBid, AdCandidate passThru) {
        CallbackInfo.CallbackPair topEntry = null;
        CallbackInfo.CallbackPair passEntry = null;
        if (topBid != null) {
            topEntry = new CallbackInfo.CallbackPair(topBid, topBid.getBidResult());
        } else {
            if (passThru != null) {
                passEntry = new CallbackInfo.CallbackPair(passThru, passThru.getBidResult());
            }
        }
        if (loadContext != null && loadContext.getLoadCallback() != null) {
            loadContext.getLoadCallback().onLoadResult(placementId, unitId, topEntry, passEntry);
        }
    }

    /**
     * Counts the entries of pendingAds.
     */
    public final int getSecondaryCount() {
        return pendingAds.size();
    }

    /**
     * Reads the listener into a local first, so the null check and the call use the same
     * reference.
     */
    public final void notifyListener(AdCandidate ad) {
        WaterfallListener current = listener;
        if (current != null) {
            current.onAdUpdate(ad);
        }
    }

    /**
     * Sends event type 5 with code 31 only when the latest bid result's error message is non-empty
     * and contains the literal marker in the condition.
     */
    public static void reportError(AdCandidate ad, RequestBundle requestBundle) {
        AdSourceResult resolvedSrc = null;
        if (ad != null && ad.isBidding()) {
            resolvedSrc = ad.getLatestBidResult();
            if (resolvedSrc != null) {
                String errMsg = resolvedSrc.getErrorMsg();
                if (TextUtils.isEmpty(errMsg) || !errMsg.contains("200000")) {
                } else {
                    CallbackEvent event = new CallbackEvent(5, ad, requestBundle);
                    EventReporter.send(resolvedSrc, event, true, 31);
                }
            }
        }
    }

    /**
     * Joins ids with commas and no trailing separator. An empty list gives the empty string, and
     * ids a, b, c give "a,b,c".
     */
    public static String joinIds(List<AdCandidate> list) {
        String out = "";
        AdCandidate cur;
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                out = out + ",";

            }
            cur = list.get(i);
            out = out + "" + cur.getId();

        }
        return out;
    }

    private static void reportSecondaryPrice(AdSourceResult resolvedSrc, AdCandidate resolvedAd, RequestBundle requestBundle) {
        CallbackEvent event = new CallbackEvent(9, resolvedAd, requestBundle, resolvedSrc.getSortPrice());
        fillCallbackFields(event, resolvedAd);
        EventReporter.send(resolvedSrc, event, true, 33);
    }

    /**
     * Price type 1 copies the plain eCPM, and price type 2 copies the price detail and its eCPM;
     * any other type leaves the event's price unset.
     */
    private static void fillCallbackFields(CallbackEvent event, AdCandidate candidate) {
        if (candidate != null) {
            int priceType = candidate.getPriceType();
            if (priceType == 1) {
                event.setPrice(candidate.getEcpm());
            } else if (priceType == 2) {
                event.setPriceDetail(candidate.getPriceDetail());
                event.setPrice(candidate.getDetailEcpm());
            }
        }
    }

    /**
     * Collects bidding ads from both the ranked list and the loaded list, then sends each a
     * low-priority type-2 event with code 21. An ad present in both lists is reported once for
     * each list.
     */
    public final void notifyAllCallbacks(RequestBundle requestBundle) {
        ArrayList<AdCandidate> valid = new ArrayList<AdCandidate>(5);
        synchronized (ecpmSortedAds) {
            collectRankedAds(valid, ecpmSortedAds);
        }
        synchronized (loadedAds) {
            collectRankedAds(valid, loadedAds);
        }
        int i = 0;
        for (int n = valid.size(); i < n; i++) {
            reportAdCallback(valid.get(i), requestBundle, false, 21);
        }
    }

    /**
     * Keeps a bidding ad only when its recorded rank r lies in 1 to the ranked list's size and the
     * ad ranks behind the entry now at index r - 1. For example, an ad recorded at rank 2 is kept
     * when the current second entry ranks ahead of it.
     */
    private void collectRankedAds(List<AdCandidate> dest, List<AdCandidate> source) {
        int srcSize = source.size();
        int ecpmSize = ecpmSortedAds.size();
        for (int i = 0; i < srcSize; i++) {
            AdCandidate ad = source.get(i);
            if (!ad.isBidding()) {
                continue;
            }
            int rank = ad.getRank();
            if (rank <= 0 || rank > ecpmSize) {
                continue;
            }
            int compResult = AdComparator.compare(ad, ecpmSortedAds.get(rank - 1));
            if (compResult > 0) {
                dest.add(ad);
            }
        }
    }

    /**
     * No event is sent when the ad has no bid result; highPriority and requestCode are passed
     * through to EventReporter unchanged.
     */
    private static void reportAdCallback(AdCandidate ad, RequestBundle requestBundle, boolean highPriority, int requestCode) {
        AdSourceResult resolvedSrc = ad.getBidResult();
        if (resolvedSrc != null) {
            CallbackEvent event = new CallbackEvent(2, ad, requestBundle);
            EventReporter.send(resolvedSrc, event, highPriority, requestCode);
        }
    }

    private static void reportSortPrice(AdSourceResult resolvedSrc, AdCandidate resolvedAd, RequestBundle requestBundle) {
        CallbackEvent event = new CallbackEvent(6, resolvedAd, requestBundle, resolvedSrc.getSortPrice());
        fillCallbackFields(event, resolvedAd);
        EventReporter.send(resolvedSrc, event, true, 23);
    }

    /**
     * The floor is the larger of baseEcpm and bestAd's price, and each extra ad maps its unit id
     * to the larger of its eCPM and that floor. For example, with baseEcpm 2 and a best price of
     * 3, eCPMs 1.5 and 4 map to 3 and 4.
     */
    public final Map<String, Double> buildEcpmMap(List<AdCandidate> extraAds, AdCandidate bestAd) {
        HashMap<String, Double> map = new HashMap<>();
        double ownEcpm = baseEcpm;
        double bestEcpm = PriceUtils.getPrice(bestAd);

        if (bestEcpm > ownEcpm) {
            ownEcpm = bestEcpm;
        }

        if (extraAds != null) {
            for (AdCandidate ad : extraAds) {
                double adEcpm = ad.getEcpm();
                String adId = ad.getUnitId();

                if (!(adEcpm > ownEcpm)) {
                    adEcpm = ownEcpm;
                }

                // A repeated unit id overwrites the earlier value, and a null extraAds gives an
                // empty map.
                map.put(adId, adEcpm);
            }
        }

        return map;
    }

    /**
     * Picks the top-ranked ad among entries not marked done whose ad is non-null, and returns null
     * when no entry qualifies.
     */
    public static AdCandidate pickBestFromMap(Map<String, SortEntry> map) {
        Iterator<Map.Entry<String, SortEntry>> itr = map.entrySet().iterator();
        AdCandidate best = null;
        if (itr != null) {

            while (itr.hasNext()) {
                SortEntry value = itr.next().getValue();
                if (value != null && !value.done) {
                    AdCandidate candidate = value.ad;
                    if (candidate != null && (best == null || AdComparator.compare(candidate, best) < 0)) {
                        best = candidate;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Delegates to the CacheManager singleton to clear the given key.
     */
    public static void clearCacheKey(String key) {
        CacheManager.getInstance().clear(key);
    }
}
