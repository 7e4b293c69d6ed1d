package com.anythink.core.common.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the AnyThink/TopOn SDK's resource prefetch task (not served): it downloads a cache entry's resource
 * again into its file.
 */
public class PrefetchTask implements Runnable {
    private final FileCacheManager manager;
    private final CacheEntry entry;

    public PrefetchTask(FileCacheManager manager, CacheEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (entry.url == null || entry.filePath == null) {
            return;
        }
        try (InputStream in = new URL(entry.url).openStream();
             FileOutputStream out = new FileOutputStream(new File(entry.filePath))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception ignored) {
        }
    }
}
