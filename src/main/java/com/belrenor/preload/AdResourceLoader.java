/*
 * Drives the preloading of one ad's resources and reports when every required stage has finished.
 * load() builds a deduplicated list of URLs that still need work, registers the loader with the
 * shared PreloadQueue, and starts downloads. Stages then report through advance(type), which runs
 * one-time startup work on the first type 1 call and counts each distinct type down in a shared
 * CompletionTracker. When the count reaches zero, or when fail() is called first, the listener is
 * notified once and the loader is removed from the queue and the scheduler.
 */
package com.belrenor.preload;

import android.text.TextUtils;

import com.belrenor.adcontrol.AdControlPolicy;
import com.belrenor.statistics.AdStatistics;
import com.belrenor.visibility.AdError2;
import com.belrenor.eventbatch.EventRecorder;
import com.belrenor.request.AdRequest;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.adinfo.AdSettings;
import com.belrenor.common.ResourceUtils;
import com.belrenor.digest.DigestEncoder;
import com.belrenor.scheduler.TaskScheduler;
import com.belrenor.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdResourceLoader {
    public static final int STATE_NONE = 0;
    /**
     * Passed to every ResourcePreloader this loader starts.
     */
    public final boolean cacheable;
    public final CompletionTracker completion;
    public final PendingCallback pendingCallback;
    public String contentKey;
    public final AdSettings config;
    /**
     * Set by fail(); volatile so other threads see it without taking a lock.
     */
    public volatile boolean finished;
    public boolean needsMetadata;
    public ArrayList pendingUrls;
    public final AdRequest adInfo;
    public ResourceListener listener;
    public final AdInfo resourceInfo;
    /**
     * Copied from the chosen settings' preloadLimit when the loader is constructed.
     */
    public final int priority;
    /**
     * Guards the type 1 startup branch in advance so that it runs at most once.
     */
    public boolean started;
    public boolean deferred;

    public AdResourceLoader(String contentKey, boolean cacheable, AdInfo resourceInfo, AdRequest adInfo) {
        PendingCallback pendingCallback = new PendingCallback(this);
        this.pendingCallback = pendingCallback;
        this.started = false;
        this.deferred = false;
        this.needsMetadata = false;
        this.cacheable = cacheable;
        this.resourceInfo = resourceInfo;
        this.adInfo = adInfo;
        AdSettings settings = resourceInfo.settings;
        // The resource's own settings take precedence over the request defaults; later code reads
        // config without a null check, so one of the two must be present.
        this.config = settings != null ? settings : adInfo.defaultSettings;
        this.priority = this.config.preloadLimit;
        CompletionTracker tracker = new CompletionTracker();
        this.completion = tracker;
        // The tracker calls back into this loader, which lets advance() and fail() reach the
        // listener and unregister through callback.owner.
        tracker.callback = new ResourceCompletion(this);
    }

    /**
     * Every call records its type in the completion tracker, and each type counts only once. A
     * type 1 call also starts the loader the first time. The nested advance(3) and advance(4)
     * calls report their own types before type 1 is reported, and because started is already true
     * they do not repeat the startup work.
     */
    public final void advance(int resourceType) {
        CompletionTracker completionTracker;
        boolean isDeferred = this.deferred;
        // In the deferred path nothing pending or loaded leads to a scheduled LoadAction.
        // Otherwise the resource is refreshed and stage 3 is reported at once.
        if (resourceType == 1 && !this.started) {
            this.started = true;
            if (isDeferred) {
                int pendingCount;
                synchronized (this.resourceInfo) {
                    pendingCount = this.resourceInfo.pendingCount;
                }
                AdInfo adInfo = this.resourceInfo;
                if (pendingCount <= 0 && adInfo.getLoadedCount() <= 0) {
                    TaskExecutor.getInstance().schedule(new LoadAction(this), 0L, 4);
                } else {
                    this.resourceInfo.refresh();
                    this.resourceInfo.getLoadedCount();
                    advance(3);
                }
            } else {
                // In the non-deferred path a SizeCheckTask reads the stored size on a background
                // task.
                TaskExecutor.getInstance().schedule(new SizeCheckTask(this), 0L, 4);
            }
            // Stage 4 is reported at once unless metadata is actually needed and no width or
            // height is known yet. Only then is a VideoPreloadHost posted and the metadata start
            // time recorded.
            if (this.needsMetadata) {
                AdInfo adInfo = this.resourceInfo;
                AdSettings adSettings = this.config;
                boolean shouldSkipMetadata = ResourceUtils.shouldSkip(adInfo, adSettings);
                if (!shouldSkipMetadata) {
                    advance(4);
                } else {
                    AdInfo adInfo2 = this.resourceInfo;
                    int downloadedCount = adInfo2.width;
                    if (downloadedCount <= 0 || adInfo2.height <= 0) {
                        EventRecorder recorder = EventRecorder.getInstance();
                        AdRequest adRequest = this.adInfo;
                        recorder.getClass();
                        StringBuilder t = new StringBuilder();
                        t.append(adRequest.adUnit);
                        t.append("_ ");
                        t.append(adRequest.placementId);
                        // The record key is adUnit, then an underscore and a space, then
                        // placementId; VideoMetadataTask builds the same key to stamp the end
                        // time.
                        String key = t.toString();
                        EventRecorder eventRecorder = EventRecorder.getInstance();
                        long l = System.currentTimeMillis();
                        eventRecorder.getRecord(key).startTime = l;
                        VideoPreloadHost host = new VideoPreloadHost(this);
                        TaskExecutor.getInstance().post(host);
                    } else {
                        advance(4);
                    }
                }
            }
        }
        completionTracker = this.completion;
        if (completionTracker != null) {
            AtomicBoolean atomicBoolean = completionTracker.done;
            // After done is set, whether here or by fail(), later reports are ignored, so the
            // listener hears only one outcome. For example, if remaining started at 2, calls to
            // advance(1), advance(1) and advance(4) decrement it only on the first and third
            // calls, and onComplete fires on the third.
            if (!atomicBoolean.get()) {
                if (!completionTracker.reported.contains(resourceType)) {
                    completionTracker.reported.add(resourceType);
                    AtomicInteger atomicInteger = completionTracker.remaining;
                    int count = atomicInteger.get();
                    if (atomicInteger.decrementAndGet() == 0) {
                        atomicBoolean.set(true);
                        ResourceCompletion callback = completionTracker.callback;
                        if (callback != null) {
                            AdResourceLoader loader = callback.owner;
                            ResourceListener listener = loader.listener;
                            if (listener != null) {
                                listener.onComplete();
                            }
                            AdResourceLoader.unregister(callback.owner);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a ResourcePreloader for each resource the settings list that does not already have
     * status 1. Nothing tracks completion here, so these downloads do not hold back advance().
     */
    public final void preloadRemaining() {
        AdInfo adInfo = this.resourceInfo;
        AdSettings adSettings = this.config;
        boolean allowCache = this.adInfo.allowCache;
        ArrayList cachedUrls = adInfo.listResources(adSettings);
        if (cachedUrls.size() > 0) {
            for (int i = 0; i < cachedUrls.size(); i++) {
                String url = (String) cachedUrls.get(i);
                if (!ResourceUtils.hasStatus(1, url)) {
                    new ResourcePreloader(this.cacheable, this.resourceInfo, url).start();
                }
            }
        }
    }

    public final void load() {
        String lastCheckedTime;
        int resourceSourceType;
        // In cache-first mode, stage 1 is reported before any download starts, and cacheMode is
        // switched to 1 on the shared settings.
        boolean isDeferred = isCacheFirst();
        if (isDeferred) {
            AdSettings adSettings = this.config;
            if (adSettings != null) {
                adSettings.cacheMode = 1;
            }
            advance(1);
        }
        List missingResources = this.resourceInfo.listMissing(this.config, this.adInfo.allowCache);
        // A null list is treated as an allocation failure with code 30003, while an empty list
        // means nothing is missing.
        if (missingResources == null) {
            AdInfo adInfo = this.resourceInfo;
            String message = "Incomplete resource allocation! MissResource: " + adInfo.describeMissing();
            fail(new AdError2("30003", message));
            return;
        }
        int pendingCount = missingResources.size();
        if (pendingCount == 0) {
            preloadRemaining();
            advance(1);
            return;
        }
        // First pass: collects the URLs that still need work, without duplicates and skipping
        // empty strings. Cached URLs are dropped when the cache-first usage count for the resource
        // key is at least 100, or otherwise when shouldSkip says so. Uncached URLs are dropped if
        // they already have status 1.
        this.pendingUrls = new ArrayList(pendingCount);
        for (int i = 0; i < pendingCount; i++) {
            String url = (String) missingResources.get(i);
            if (!TextUtils.isEmpty(url)) {
                if (this.resourceInfo.isCached(url)) {
                    AdInfo adInfo2 = this.resourceInfo;
                    if (isDeferred) {
                        HashMap hashMap = ResourceUtils.statuses;
                        if (adInfo2 != null) {
                            lastCheckedTime = adInfo2.key;
                            if (!TextUtils.isEmpty(lastCheckedTime) && AdStatistics.getInstance().getCount(lastCheckedTime) >= 100) {
                                continue;
                            }
                        }
                    } else if (ResourceUtils.shouldSkip(adInfo2, this.config)) {
                        continue;
                    }
                    if (!this.pendingUrls.contains(url)) {
                        resourceSourceType = this.config.sourceType;
                        this.pendingUrls.add(url);
                    }
                } else if (!ResourceUtils.hasStatus(1, url) && !this.pendingUrls.contains(url)) {
                    this.pendingUrls.add(url);
                }
            }
        }
        // When policy allows it and the resource is already ready and skippable, its main URL
        // needs no fetch.
        if (AdControlPolicy.isEligible(this.resourceInfo, this.adInfo)) {
            AdInfo adInfo3 = this.resourceInfo;
            if (adInfo3.isReady() && ResourceUtils.shouldSkip(adInfo3, this.config)) {
                AdInfo adInfo4 = this.resourceInfo;
                if (!TextUtils.isEmpty(adInfo4.url)) {
                    String targetUrl = adInfo4.url;
                    this.pendingUrls.remove(targetUrl);
                }
            }
        }
        int pendingCount2 = this.pendingUrls.size();
        if (pendingCount2 == 0) {
            preloadRemaining();
            advance(1);
            return;
        }
        // Registering in the queue and starting downloads happen under this loader's lock. The
        // loop walks a copy of pendingUrls so that changes to the list during the loop do not move
        // its indexes.
        synchronized (this) {
            PreloadQueue.getInstance().add(this);
            ArrayList pendingUrls = new ArrayList(this.pendingUrls);

            for (int idx = 0; idx < pendingCount2; idx++) {
                String url2 = (String) pendingUrls.get(idx);
                boolean cached2 = this.resourceInfo.isCached(url2);
                AdSettings adSettings3 = this.config;
                int originalSourceType = adSettings3.sourceType;
                if (cached2) {
                    AdInfo adInfo3 = this.resourceInfo;
                    // The same skip rules as the first pass are applied again, but each skipped
                    // URL is now recorded with the queue: with 100 for the usage cap, or with the
                    // settings' sourceType when shouldSkip applies.
                    if (isDeferred) {
                        HashMap hashMap3 = ResourceUtils.statuses;
                        if (adInfo3 != null) {
                            lastCheckedTime = adInfo3.key;
                            if (!TextUtils.isEmpty(lastCheckedTime) && AdStatistics.getInstance().getCount(lastCheckedTime) >= 100) {
                                PreloadQueue.getInstance().record(100, url2);
                                continue;
                            }
                        }
                    } else if (ResourceUtils.shouldSkip(adInfo3, adSettings3)) {
                        PreloadQueue.getInstance().record(originalSourceType, url2);
                        continue;
                    }
                    ResourceRequest request = new ResourceRequest(this.resourceInfo, this.config, this.adInfo);
                    request.startTime = System.currentTimeMillis();
                    DigestEncoder digestEncoder = request.encoder;
                    digestEncoder.prepare();
                    if (digestEncoder.prepare()) {
                        digestEncoder.beginEncode();
                        digestEncoder.state = 1;
                        digestEncoder.finish();
                    }
                } else {
                    // A status of exactly 0 is set only just before a preloader is started, so
                    // such URLs are left alone. A URL with status 1 is moved to 100 and recorded;
                    // any other URL, including one with no status, is set to 0 and downloaded.
                    Integer cachedStatus = (Integer) ResourceUtils.statuses.get(url2);
                    if (cachedStatus == null || cachedStatus.intValue() != 0) {
                        if (ResourceUtils.hasStatus(1, url2)) {
                            ResourceUtils.setStatus(100, url2);
                            PreloadQueue.getInstance().record(100, url2);
                        } else {
                            ResourceUtils.setStatus(0, url2);
                            new ResourcePreloader(this.cacheable, this.resourceInfo, url2).start();
                        }
                    }
                }
            }
        }
        preloadRemaining();
    }

    /**
     * Returns true only when loadMode is 1 and the resource type is not 2. Missing settings
     * default loadMode to 2, so the result is false; a missing resource counts as type 0. For
     * example, loadMode 1 with type 3 gives true, and loadMode 1 with type 2 gives false.
     */
    public final boolean isCacheFirst() {
        AdSettings targetAdSettings = this.config;
        int loadMode = targetAdSettings != null ? targetAdSettings.loadMode : 2;
        AdInfo targetAdInfo = this.resourceInfo;
        int type = (targetAdInfo != null && targetAdInfo.getType() == 2) ? 1 : 0;
        return (loadMode == 1) && (type == 0);
    }

    /**
     * Finds the loader in the shared queue by identity rather than equals(), and removes only the
     * first match while holding the queue's lock. Its pending callback is then cancelled in the
     * scheduler.
     */
    public static void unregister(AdResourceLoader loader) {
        PreloadQueue preloadQueue = PreloadQueue.getInstance();
        synchronized (preloadQueue) {
            int index = -1;
            for (int i = 0; i < preloadQueue.queue.size(); ++i) {
                if (loader == preloadQueue.queue.get(i)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                preloadQueue.queue.remove(index);
            }
        }
        TaskScheduler.getInstance().remove(loader.pendingCallback);
    }

    /**
     * Marks the tracker done before notifying, so later advance() calls stop counting and
     * onComplete cannot follow onError. The error is reported, and finished is set, even if the
     * tracker had already completed.
     */
    public final void fail(AdError2 err) {
        err.report();
        this.finished = true;
        CompletionTracker tracker = this.completion;
        if (tracker != null && !tracker.done.get()) {
            tracker.done.set(true);
            ResourceCompletion callback = tracker.callback;
            if (callback != null) {
                AdResourceLoader loader = callback.owner;
                ResourceListener listener = loader.listener;
                if (listener != null) {
                    listener.onError(err);
                }
                unregister(callback.owner);
            }
        }
    }
}
