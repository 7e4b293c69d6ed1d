/*
 * Preloads MRAID content for one AdResourceLoader. A fresh MraidWebView is built on the
 * application context and paired with a reward callback, and the load is handed to the executor
 * together with the loader's request and resource info.
 */
package com.belrenor.preload;

import com.belrenor.adloader.RewardAdCallback;

import com.belrenor.visibility.AdError2;
import com.belrenor.request.AdRequest;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.mraid.MraidLoadTask;
import com.belrenor.sdk.basead.mraid.MraidWebView;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.core.SdkConfig;

public final class MraidPreloadTask implements Runnable {
    public final AdResourceLoader parent;
    public final String resourceUrl;
    public final String content;

    public MraidPreloadTask(AdResourceLoader parent, String resourceUrl, String content) {
        this.parent = parent;
        this.resourceUrl = resourceUrl;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            String resourceUrl = this.resourceUrl;
            String htmlContent = this.content;
            MraidWebView webView = new MraidWebView(SdkConfig.getInstance().appContext);
            RewardAdCallback callback = new RewardAdCallback(this);
            AdResourceLoader loader = this.parent;
            AdInfo resourceInfo = loader.resourceInfo;
            AdRequest adInfo = loader.adInfo;
            TaskExecutor.getInstance().execute(new MraidLoadTask(adInfo, resourceInfo, 5, false, htmlContent, callback, webView, resourceUrl));
        } catch (Throwable th) {
            // The failure goes through fail(), which completes the loader's tracker with an error
            // and removes the loader from the preload queue.
            AdResourceLoader adResourceLoader = this.parent;
            String message = new StringBuilder("Mraid preload fail with exception:").append(th.getMessage()).toString();
            adResourceLoader.fail(new AdError2("Incomplete resource allocation!", message));
        }
    }
}
