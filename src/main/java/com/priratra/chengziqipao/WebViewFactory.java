/*
 * Creates the view for a Compose AndroidView: a full-size FrameLayout holding a WebView, plus
 * round back and close buttons in the top corners. A WebView passed in is detached from its old
 * parent and reused; otherwise a new one is configured. Both paths attach two JavaScript bridges
 * and a WebViewClientImpl that shares the progress, URL, loading, error and WebView states. The
 * chosen WebView is published to webViewState. The reused view then gets a delayed WebViewTask,
 * while the new one loads initialUrl.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class WebViewFactory implements Function1 {
    public final WebView webView;
    public final String initialUrl;
    public final Map headers;
    public final Function3 bridgeFactory;
    public final Context context;
    public final MutableState progressState;
    public final MutableState urlState;
    public final Set allowedHosts;
    public final Function0 onClose;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState webViewState;
    public final String baseUrl;

    public WebViewFactory(WebView webView, String initialUrl, Map headers, Function3 bridgeFactory, Context context, MutableState progressState, MutableState urlState, Set allowedHosts, Function0 onClose, MutableState loadingState, MutableState errorState, MutableState webViewState, String baseUrl) {
        this.webView = webView;
        this.initialUrl = initialUrl;
        this.headers = headers;
        this.bridgeFactory = bridgeFactory;
        this.context = context;
        this.progressState = progressState;
        this.urlState = urlState;
        this.allowedHosts = allowedHosts;
        this.onClose = onClose;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.webViewState = webViewState;
        this.baseUrl = baseUrl;
    }

    @Override
    public final Object invoke(Object factoryContext) {
        Context context = (Context) factoryContext;
        // getClass is a null check on the context passed in by the caller.
        context.getClass();
        FrameLayout wrapper = new FrameLayout(context);
        // -1 is MATCH_PARENT for both width and height.
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
        WebView view = this.webView;
        WebView activeWebView = view;
        WebViewClientImpl client;
        // setSubPageFlag from the page sets the sub-page state.
        Function1<Boolean, Unit> subPageFlag = flag -> {
            // The flag from the bridge is written into progressState, the same state that
            // WebViewClientImpl receives.
            this.progressState.setValue(flag);
            return Unit.INSTANCE;
        };
        if (view != null) {
            ViewParent parent = view.getParent();
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            // A view can have only one parent, and adding a view that still has one throws
            // IllegalStateException. So it is removed from its old container first.
            if (parentGroup != null) {
                parentGroup.removeView(view);
            }
            // Page scripts reach these objects by the names FangTangBridge and StaticBridge; the
            // reused view gets new bridge instances each time the factory runs.
            view.addJavascriptInterface(new JsBridge(view, subPageFlag,this.bridgeFactory), "FangTangBridge");
            view.addJavascriptInterface(new StaticJsBridge(view,this.context), "StaticBridge");
            // The last argument is 0 on this path and 1 for a newly created view.
            client = new WebViewClientImpl(this.urlState,context, this.allowedHosts,this.context,this.onClose,this.loadingState,this.errorState, this.headers,this.webViewState,this.progressState, this.baseUrl,0);
            view.setWebViewClient(client);
            String currentUrl = view.getUrl();
            // Shows the page already loaded in the reused view, or initialUrl if it has none yet.
            this.urlState.setValue(currentUrl != null ? currentUrl : this.initialUrl);
            Log.i("WelfarePreloader", "复用预加载 WebView, 当前页面: " + view.getUrl());
        } else {
            WebView webView = new WebView(context);
            webView.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Wide viewport with overview mode lays the page out at its viewport width and scales
            // it to fit the screen; zoom stays disabled.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            // Nothing is served from the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDatabaseEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // A new view starts with an empty cache and no back history.
            webView.clearCache(true);
            webView.clearHistory();
            webView.addJavascriptInterface(new JsBridge(webView, subPageFlag, this.bridgeFactory), "FangTangBridge");
            webView.addJavascriptInterface(new StaticJsBridge(webView,this.context), "StaticBridge");
            activeWebView = webView;
            client = new WebViewClientImpl(this.urlState,context, this.allowedHosts,this.context,this.onClose,this.loadingState, this.errorState,this.headers,this.webViewState, this.progressState,this.baseUrl,1);
            webView.setWebViewClient(client);
        }
        ImageView backButton = new ImageView(context);
        FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams(AppState.dpToPx(context, 28), AppState.dpToPx(context, 28));
        // 8388659 is Gravity.START | Gravity.TOP; the close button's 8388661 is Gravity.END |
        // Gravity.TOP.
        backButtonParams.gravity = 8388659;
        backButtonParams.topMargin = AppState.dpToPx(context, 8);
        backButtonParams.setMarginStart(AppState.dpToPx(context, 8));
        backButton.setLayoutParams(backButtonParams);
        backButton.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_media_previous));
        backButton.setColorFilter(Color.parseColor("#AAFFFFFF"));
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        backButton.setScaleType(scaleType);
        GradientDrawable backButtonBg =new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, which gives a round translucent backdrop.
        backButtonBg.setShape(1);
        backButtonBg.setColor(Color.parseColor("#44000000"));
        backButton.setBackground(backButtonBg);
        backButton.setPadding(AppState.dpToPx(context, 5), AppState.dpToPx(context, 5), AppState.dpToPx(context, 5), AppState.dpToPx(context, 5));
        final WebView backTarget = activeWebView;
        backButton.setOnClickListener(v -> {
            // Without history the tap does nothing. Otherwise errorState is cleared before going
            // back, so the earlier page starts with no error set.
            if (backTarget.canGoBack()) {
                this.errorState.setValue(null);
                backTarget.goBack();
            }
        });
        // Children added later draw on top, so both buttons overlay the WebView.
        wrapper.addView(activeWebView);
        wrapper.addView(backButton);
        ImageView closeButton = new ImageView(context);
        FrameLayout.LayoutParams closeButtonParams =new FrameLayout.LayoutParams(AppState.dpToPx(context, 28), AppState.dpToPx(context, 28));
        closeButtonParams.gravity = 8388661;
        closeButtonParams.topMargin = AppState.dpToPx(context, 8);
        closeButtonParams.setMarginEnd(AppState.dpToPx(context, 8));
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel));
        closeButton.setColorFilter(Color.parseColor("#AAFFFFFF"));
        closeButton.setScaleType(scaleType);
        GradientDrawable closeButtonBg =new GradientDrawable();
        closeButtonBg.setShape(1);
        closeButtonBg.setColor(Color.parseColor("#44000000"));
        closeButton.setBackground(closeButtonBg);
        closeButton.setPadding(AppState.dpToPx(context, 5), AppState.dpToPx(context, 5), AppState.dpToPx(context, 5), AppState.dpToPx(context, 5));
        // Close always calls onClose, with no history check.
        closeButton.setOnClickListener(v -> this.onClose.invoke());

        wrapper.addView(closeButton);
        this.webViewState.setValue(activeWebView);
        if (view != null) {
            Log.i("WelfareWebView", "复用 WebView，重新加载页面以确保 JS Bridge 正确绑定");
            // Bridges added with addJavascriptInterface reach the page only after its next load.
            // The log states that the WebViewTask posted 100 ms later reloads the reused page for
            // this reason.
            activeWebView.postDelayed(new WebViewTask(activeWebView,0), 100L);
        } else {
            // A fresh view loads initialUrl through AppState.appendFreshParam, sending the given
            // headers.
            activeWebView.loadUrl(AppState.appendFreshParam(this.baseUrl, this.initialUrl), this.headers);
        }
        return wrapper;
    }
}
