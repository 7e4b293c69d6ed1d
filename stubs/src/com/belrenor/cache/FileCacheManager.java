package com.belrenor.cache;

/**
 * Stand-in for com.belrenor.cache.FileCacheManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class FileCacheManager {
    public String getFilePath(int p0, String p1) { return null; }
    public static FileCacheManager getInstance() { return new FileCacheManager(); }
}
