/*
 * Runnable that drives the page inside a WebView by running JavaScript. Action 0 sends
 * closeSettings and hides settings-panel, 1 sends openListen, and 2 sends toggleNightMode. Any
 * other value sends openSettings and shows settings-panel.
 */
package com.priratra.chengziqipao;

import android.webkit.WebView;

public final class WebViewScriptRunner implements Runnable {
    public final int action;
    public final StaticJsBridge host;

    public WebViewScriptRunner(StaticJsBridge bridge, int action) {
        this.action = action;
        this.host = bridge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                WebView webView = this.host.webView;
                // The callback is null, so the results of both scripts are discarded.
                webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('closeSettings'))", null);
                // Optional chaining turns this into a no-op when the page has no settings-panel
                // element; the event above has already been dispatched either way.
                webView.evaluateJavascript("document.getElementById('settings-panel')?.style && (document.getElementById('settings-panel').style.display='none')", null);
                return;
            }
            case 1:
                this.host.webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('openListen'))", null);
                return;
            case 2:
                this.host.webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('toggleNightMode'))", null);
                return;
            default: {
                WebView webView = this.host.webView;
                webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('openSettings'))", null);
                webView.evaluateJavascript("document.getElementById('settings-panel')?.style && (document.getElementById('settings-panel').style.display='block')", null);
                return;
            }
        }
    }
}
