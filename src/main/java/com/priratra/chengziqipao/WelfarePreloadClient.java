/*
 * A WebView client that logs each URL whose load finishes, after the default handling, to mark a
 * preload as complete.
 */
package com.priratra.chengziqipao;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WelfarePreloadClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Log.i("WelfarePreloader", "预加载完成: " + url);
    }
}
