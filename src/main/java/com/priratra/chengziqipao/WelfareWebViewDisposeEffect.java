package com.priratra.chengziqipao;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

/**
 * On disposal, detaches the shown WebView from its parent and keeps it in WelfarePreloader.cachedWebView for
 * reuse instead of destroying it.
 */
public final class WelfareWebViewDisposeEffect implements DisposableEffectResult {
    public final MutableState<WebView> webViewState;
    public final MutableState<String> urlState;

    public WelfareWebViewDisposeEffect(MutableState<WebView> mutableState, MutableState<String> mutableState2) {
        this.webViewState = mutableState;
        this.urlState = mutableState2;
    }

    @Override
    public final void dispose() {
        MutableState<WebView> mutableState = this.webViewState;
        WebView value = mutableState.getValue();
        MutableState<String> mutableState2 = this.urlState;
        String value2 = mutableState2.getValue();
        // Without a WebView nothing is cached, and the previous cache is left as it is.
        if (value == null) {
            return;
        }
        // A View that still has a parent cannot be added to another, so it is detached before
        // being cached.
        ViewParent parent = value.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(value);
        }
        // Keep the displayed WebView as the cached one, destroying the previous cache
        WebView webView = WelfarePreloader.cachedWebView;
        if (webView != null) {
            webView.destroy();
        }
        WelfarePreloader.cachedWebView = value;
        Log.i("WelfarePreloader", "缓存已显示的 WebView: " + value2);
    }
}
