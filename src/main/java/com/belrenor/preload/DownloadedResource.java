/*
 * Downloaded copy of a preload resource whose bytes are saved in the resource store under a digest
 * of its URL. Finished results go to the shared executor, and download failures go to the preload
 * queue keyed by URL.
 */
package com.belrenor.preload;

import com.belrenor.adcontrol.AdControlManager;
import com.belrenor.adid.DigestUtils;
import com.belrenor.visibility.AdError2;
import com.belrenor.store.ResourceStore;
import com.belrenor.resource.BaseResource;
import com.belrenor.resource.ResourceResult;
import com.belrenor.executor.TaskExecutor;

import java.io.InputStream;

public final class DownloadedResource extends BaseResource {

    public DownloadedResource(String url) {
        super(url);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final boolean save(InputStream stream) {
        // A null URL or stream saves nothing and returns false. Otherwise the stream is written to
        // store area 3 and the store's own result is returned.
        AdControlManager manager = AdControlManager.getInstance();
        String url = this.url;
        manager.getClass();
        if (url != null && stream != null) {
            String key = DigestUtils.digest(url);
            return ResourceStore.getInstance().save(3, key, stream);
        }
        return false;
    }

    @Override
    public final void dispatch(ResourceResult result) {
        // Results are handed to the executor with code 5 instead of being handled on the calling
        // thread.
        TaskExecutor.getInstance().submit(result, 5);
    }

    @Override
    public final void reportFailure(String errorMsg) {
        // Failures use error code -10000 with the given message, so every loader waiting on this
        // URL can be told through the queue.
        PreloadQueue.getInstance().reportError(url, new AdError2("-10000", errorMsg));
    }
}
