/*
 * Reads width, height and duration from a cached video file into the loader's resource info, then
 * wakes threads waiting on the given executor. The file is found by digesting the resource key and
 * looking it up in store area 4. On success the end time is stamped on the same event record whose
 * start time AdResourceLoader set when it posted the metadata host.
 */
package com.belrenor.preload;

import android.media.MediaMetadataRetriever;

import com.belrenor.adid.DigestUtils;
import com.belrenor.eventbatch.EventRecorder;
import com.belrenor.request.AdRequest;
import com.belrenor.store.ResourceStore;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class VideoMetadataTask implements Runnable {
    public final VideoPreloadHost host;
    public final ExecutorService executor;

    public VideoMetadataTask(VideoPreloadHost host, ExecutorService executor) {
        this.host = host;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // Resolve cached video path
            String cacheKey = DigestUtils.digest(host.loader.resourceInfo.key);
            // A missing file skips metadata extraction but still reaches the notifyAll below.
            String videoPath = ResourceStore.getInstance().getPath(4, cacheKey);

            // Extract video metadata only if file exists
            if (new File(videoPath).exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String width;
                String height;
                String duration;
                try {
                    // The retriever is released in finally, so its native resources are freed even
                    // if setDataSource or an extraction throws.
                    retriever.setDataSource(videoPath);
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    retriever.release();
                }
                // A key the retriever could not read comes back as null, and parsing it throws.
                // For example, a null width throws NumberFormatException, the catch reports stage
                // 4, and notifyAll is skipped.
                host.loader.resourceInfo.width = Integer.parseInt(width);
                host.loader.resourceInfo.height = Integer.parseInt(height);
                host.loader.resourceInfo.duration = Long.parseLong(duration);

                // Update event statistics for metadata retrieval completion
                EventRecorder recorder = EventRecorder.getInstance();
                AdRequest request = host.loader.adInfo;
                recorder.getClass();
                // Matches the key built by AdResourceLoader, namely adUnit, an underscore and a
                // space, then placementId.
                String tag = request.adUnit + "_ " + request.placementId;
                EventRecorder recorder2 = EventRecorder.getInstance();
                long now = System.currentTimeMillis();
                recorder2.getRecord(tag).endTime = now;
                EventRecorder.getInstance().getRecord(tag);
            }

            // The executor's monitor must be held for notifyAll to be legal; waiters on that
            // object then wake and continue.
            synchronized (executor) {
                executor.notifyAll();
                return;
            }
        } catch (Throwable th) {
            // Any failure still reports stage 4, so the loader's completion count is not held back
            // by a missing or unreadable video.
            host.loader.advance(4);
        }
    }
}
