/*
 * Methods exposed to page JavaScript in a WebView. JavaScript interface calls arrive on a
 * background thread, so UI actions are posted to the WebView as runner tasks instead of touching
 * the view directly. setPageEffect normalizes the requested effect and stores it in shared
 * preferences, and searchNovel answers with an empty JSON array.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Locale;

public final class StaticJsBridge {
    public final WebView webView;
    public final Context context;

    public StaticJsBridge(WebView webView, Context context) {
        // A null WebView or context throws NullPointerException here, at construction.
        webView.getClass();
        context.getClass();
        this.webView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public final void closeSettings() {
        // Each action posts a WebViewScriptRunner with its own kind number, and the runner decides
        // what runs.
        webView.post(new WebViewScriptRunner(this, 0));
    }

    @JavascriptInterface
    public final void openListen() {
        webView.post(new WebViewScriptRunner(this, 1));
    }

    @JavascriptInterface
    public final void openSettings() {
        webView.post(new WebViewScriptRunner(this, 3));
    }

    @JavascriptInterface
    public final String searchNovel(String query) {
        query.getClass();
        // Returns an empty JSON array for every query after the null check.
        return "[]";
    }

    @JavascriptInterface
    public final void setPageEffect(String effect) {
        effect.getClass();
        // Upper-casing with Locale.ROOT makes matching case-insensitive whatever the device
        // locale, so "slide" becomes "SLIDE".
        String upperCase = effect.toUpperCase(Locale.ROOT);
        upperCase.getClass();
        // Unknown effects fall back to COVER
        String str = "COVER";
        // Each hash match is confirmed with equals, so a string that only shares a hash with a
        // known name still falls back to COVER.
        switch (upperCase.hashCode()) {
            case -1854350643:
                if (upperCase.equals("SCROLL")) {
                    str = "SCROLL";
                    break;
                }
                break;
            case 2080300:
                if (upperCase.equals("CURL")) {
                    str = "CURL";
                    break;
                }
                break;
            case 78988689:
                if (upperCase.equals("SLIDE")) {
                    str = "SLIDE";
                    break;
                }
                break;
            case 1847304306:
                if (upperCase.equals("GOOGLE_CURL")) {
                    str = "GOOGLE_CURL";
                    break;
                }
                break;
        }
        // Mode 0 is private mode, and apply writes the value asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_reader_effect", 0);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                SharedPreferences.Editor putString = editor.putString("cached_page_effect", str);
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }

    @JavascriptInterface
    public final void toggleNightMode() {
        webView.post(new WebViewScriptRunner(this, 2));
    }
}
