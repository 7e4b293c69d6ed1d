/*
 * Mirrors a WebView's page loads into Compose states: a page start raises the loading flag, clears
 * the error and records the URL, a finish lowers the flag and records the final URL, and a
 * main-frame error lowers the flag and stores a message. The states are untyped, so readers must
 * cast: the URL state gets String values, the loading state Boolean values and the error state a
 * String or null.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * The welfare page's client (WebViewFactory): keeps the shown URL, the loading flag and the
 * main-frame load error in the screen's states. Mode 0 serves a reused view, 1 a fresh one.
 */
public final class WebViewClientImpl extends WebViewClient {
    public final MutableState urlState;
    public final Context viewContext;
    public final Set allowedHosts;
    public final Context context;
    public final Function0 onClose;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final Map headers;
    public final MutableState webViewState;
    public final MutableState subPageState;
    public final String refreshToken;
    public final int mode;

    public WebViewClientImpl(MutableState urlState, Context viewContext, Set allowedHosts, Context context, Function0 onClose, MutableState loadingState, MutableState errorState, Map headers, MutableState webViewState, MutableState subPageState, String refreshToken, int mode) {
        this.urlState = urlState;
        this.viewContext = viewContext;
        this.allowedHosts = allowedHosts;
        this.context = context;
        this.onClose = onClose;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.headers = headers;
        this.webViewState = webViewState;
        this.subPageState = subPageState;
        this.refreshToken = refreshToken;
        this.mode = mode;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.loadingState.setValue(true);
        // Clearing here means an error from the previous load goes away once a new load starts,
        // and null marks that there is no error.
        this.errorState.setValue(null);
        if (url != null) {
            this.urlState.setValue(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The error state is left alone, so a failed load that still reaches this callback keeps
        // its message after loading ends.
        this.loadingState.setValue(false);
        if (url != null) {
            this.urlState.setValue(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts change no state. A missing error
        // object still stores an empty, non-null string, so it reads as a failure rather than as
        // no error.
        if (request != null && request.isForMainFrame()) {
            this.loadingState.setValue(false);
            this.errorState.setValue(error != null ? String.valueOf(error.getDescription()) : "");
        }
    }
}
