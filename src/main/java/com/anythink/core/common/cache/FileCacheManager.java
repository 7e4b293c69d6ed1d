/*
 * Tracks a cache status per placement id in an in-memory map backed by CacheStorage rows, and
 * trims cached files once their total size passes a configured limit. Status lookups check memory
 * first, then storage. A stored entry whose file is missing or shorter than its recorded size
 * starts a background prefetch and reads as 0. recordCache writes memory at once and, when asked,
 * writes storage asynchronously. trimCache runs in the background and, when the total exceeds the
 * limit, deletes each listed file and drops its id from memory and from ResourceCache.
 */
package com.anythink.core.common.cache;

import android.text.TextUtils;

import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.storage.CacheStorage;
import com.anythink.core.common.storage.DatabaseHelper;
import com.anythink.core.common.utils.task.TaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileCacheManager {

    private static volatile FileCacheManager instance;
    
    final String tag = "o";

    /**
     * Set by the trim task while it runs, and trimCache returns early while it is set.
     */
    private volatile boolean loading = false;
    /**
     * The initializer is replaced in the constructor by the configured limit, and refreshMaxSize
     * rereads that limit.
     */
    private long maxCacheSize = 200 * 1024 * 1024L;
    private long currentSize = 0L;
    private CacheStorage storage;
    /**
     * A plain HashMap, so every access holds this manager's monitor.
     */
    private Map<String, Integer> resourceIndex;


    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    private FileCacheManager() {
        storage = CacheStorage.getInstance(DatabaseHelper.getInstance(GlobalSettings.getInstance().getContext()));
        resourceIndex = new HashMap<>();

        maxCacheSize = GlobalSettings.getInstance().getLimit(4);
    }

    /**
     * A status already in memory wins without touching storage or the file. Otherwise the storage
     * entry is checked against its file on disk, and anything not fully present reads as 0.
     */
    private synchronized int getCacheStatus(String placementId) {
        // first search memory cache
        if (resourceIndex.containsKey(placementId) && resourceIndex.get(placementId) != null) {
            return resourceIndex.get(placementId);
        }

        // not found in memory cache
        CacheEntry entry = storage.get(placementId);

        // Entries with status 0 or below count as not cached.
        if (entry != null && entry.getStatus() > 0) {
            File file = new File(entry.getFilePath());
            if (file.exists()) {
                long fileLength = file.length();
                // A partial file, for example 600 bytes against a recorded 1000, starts a prefetch
                // and reports 0.
                if (fileLength < entry.getFileSize()) {
                    prefetchResource(entry);
                    return 0;
                }
                // A complete file moves the status into memory and the storage row is removed, so
                // later lookups are answered from memory alone.
                resourceIndex.put(placementId, entry.getStatus());
                storage.remove(placementId);
                return entry.getStatus();
            }

            // A missing file is also fetched again, and the entry reads as 0.
            prefetchResource(entry);
            return 0;
        }

        return 0;
    }

    private long getCurrentSize() {
        return currentSize;
    }

    public final void refreshMaxSize() {
        maxCacheSize = GlobalSettings.getInstance().getLimit(4);
    }

    private long getMaxSize() {
        return maxCacheSize;
    }

    private void prefetchResource(final CacheEntry entry) {
        if (entry == null) {
            return;
        }
        TaskManager.getInstance().execute(new PrefetchTask(this, entry), 2);
    }

    public final void recordCache(String placementId, String resourceUrl, final long fileSize, long duration, final int status, boolean saveToDb) {
        synchronized (this) {
            // Memory is updated under the lock before the optional storage write, which runs later
            // on a task thread, so storage can lag behind memory.
            resourceIndex.put(placementId, status);
        }

        if (saveToDb) {
            saveCacheEntry(placementId, resourceUrl, fileSize, duration, status);
        }
    }

    /**
     * Runs the storage write through TaskManager rather than on the calling thread.
     */
    public final void saveCacheEntry(final String placementId, final String resourceUrl, final long fileSize, final long duration, final int status) {
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                FileCacheManager.this.storage.save(placementId, resourceUrl, fileSize, duration, status);
            }
        }, 13);
    }

    private CacheEntry getCacheEntry(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        CacheEntry entry = storage.get(placementId);
        return entry;
    }

    /**
     * Example: a required status of 2 with a stored status of 3 gives true. An unknown id reads as
     * 0 and fails any positive requirement.
     */
    private boolean isCacheAtLeast(String placementId, int status) {
        synchronized (this) {
            int cacheStatus = getCacheStatus(placementId);
            return cacheStatus >= status;
        }
    }

    public final void trimCache() {
        if (loading) {
            return;
        }

        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    loading = true;
                    List<CacheEntry> pendingEntries = new ArrayList<>();
                    // currentSize is refreshed from storage on each trim, and nothing is deleted
                    // unless it exceeds maxCacheSize.
                    currentSize = storage.getTotalSize();
                    if (currentSize > maxCacheSize) {
                        List<CacheEntry> entryList = storage.listEntries();
                        // Every listed entry is removed, not just enough to get under the limit.
                        // Each step has its own catch, so one failed file or id does not stop the
                        // rest.
                        for (CacheEntry entry : entryList) {
                            try {
                                File targetFile = new File(entry.getFilePath());
                                if (targetFile.exists()) {
                                    targetFile.delete();
                                }
                            } catch (Throwable e) {

                            }

                            try {
                                if (!TextUtils.isEmpty(entry.getPlacementId())) {
                                    String placementId = entry.getPlacementId();
                                    // The map is guarded by the manager's monitor, so this
                                    // background thread takes the monitor for the removal.
                                    synchronized (FileCacheManager.this) {
                                        resourceIndex.remove(placementId);
                                    }
                                    com.anythink.core.common.res.cache.ResourceCache.getInstance().remove(placementId);
                                }
                            } catch (Throwable e) {

                            }
                        }
                    }
                } catch (Throwable e) {
                }

                // Reached even after an error, because the outer catch swallows it, so the flag
                // cannot stay set.
                loading = false;
            }
        }, 13);
    }

}
