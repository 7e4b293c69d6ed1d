package com.anythink.core.common.cache;

/**
 * Stand-in for the AnyThink/TopOn SDK's file cache row (not served): placement, resource url, file path and size, and
 * cache status.
 */
public class CacheEntry {
    public String placementId;
    public String url;
    public String filePath;
    public long fileSize;
    public int status;

    public String getPlacementId() {
        return placementId;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getStatus() {
        return status;
    }
}
