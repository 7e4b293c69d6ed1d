/*
 * Preloads a web template for the loader held by a TemplatePreloadOwner. It creates a WTWebView on
 * the application context, picks a template engine from the request's ad type, and passes the
 * HTML, the local file URI and a TemplateLoadCallback to TemplateLoader. Both setup stages report
 * a failure through the owner's reportError with the same arguments.
 */
package com.belrenor.preload;

import com.belrenor.visibility.AdError2;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.request.AdRequest;
import com.belrenor.template.TemplateLoader;
import com.belrenor.sdk.basead.webtemplet.WTWebView;
import com.belrenor.engine.TemplateEngine;
import com.belrenor.statictemplate.StaticTemplateEngine;
import com.belrenor.dynamictemplate.DynamicTemplateEngine;
import com.belrenor.core.SdkConfig;

import java.io.File;

public final class TemplatePreloadTask implements Runnable {
    public final TemplatePreloadOwner owner;
    public final String url;
    public final String templateHtml;
    public final String filePath;
    public final long timestamp;

    public TemplatePreloadTask(TemplatePreloadOwner owner, String url, String templateHtml, String filePath, long timestamp) {
        this.owner = owner;
        this.url = url;
        this.templateHtml = templateHtml;
        this.filePath = filePath;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        WTWebView webView;
        // Creating the view is tried apart from the load step, so a failure here returns at once
        // and TemplateLoader is never called.
        try {
            webView = new WTWebView(SdkConfig.getInstance().appContext);
        } catch (Throwable th) {
            TemplatePreloadOwner templatePreloadOwner = this.owner;
            String message = new StringBuilder("Adx template preload fail with exception:").append(th.getMessage()).toString();
            // Arguments are a false flag, the error, code 6, a second message, 0 and the URL being
            // preloaded.
            templatePreloadOwner.reportError(false, new AdError2("Incomplete resource allocation!", message), 6,
                    new StringBuilder("Mraid preload fail with exception:").append(th.getMessage()).toString(), 0L, this.url);
            return;
        }

        try {
            TemplateEngine dynamicEngine;
            AdRequest adRequest = this.owner.loader.adInfo;
            int adType = adRequest.adType;
            // Ad types 1 and 3 use the static engine and type 4 uses the dynamic engine. Any other
            // type passes a null engine to TemplateLoader.
            if (adType == 1 || adType == 3) {
                dynamicEngine = new StaticTemplateEngine();
            } else if (adType != 4) {
                dynamicEngine = null;
            } else {
                dynamicEngine = new DynamicTemplateEngine();
            }
            String templateHtml = this.templateHtml;
            // The local file path is turned into a file: URI string for the loader.
            String fileUrl = new File(this.filePath).toURI().toString();
            TemplateLoadCallback callback = new TemplateLoadCallback(this);
            AdResourceLoader loader = this.owner.loader;
            AdInfo adInfo = loader.resourceInfo;
            // The first argument is 1, and the loader's request comes before its resource info.
            TemplateLoader.load(1, loader.adInfo, adInfo, callback, webView, dynamicEngine, templateHtml, fileUrl);
        } catch (Throwable th) {
            // Any exception from engine selection or the load call is reported the same way as a
            // view creation failure.
            TemplatePreloadOwner templatePreloadOwner = this.owner;
            String message = new StringBuilder("Adx template preload fail with exception:").append(th.getMessage()).toString();
            templatePreloadOwner.reportError(false, new AdError2("Incomplete resource allocation!", message), 6,
                    new StringBuilder("Mraid preload fail with exception:").append(th.getMessage()).toString(), 0L, this.url);
        }
    }
}
