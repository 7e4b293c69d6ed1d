/*
 * run picks its work from kind and casts payload without checking, so a mismatched payload throws.
 * In the preload path the WebView is kept in static fields on MathUtils, and those fields both
 * store it and block repeat work. The config path fetches every tab key one at a time through the
 * repository.
 */
package com.priratra.chengziqipao

import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import util.MathUtils

/**
 * Task: either preload the welfare page into a WebView (kind 0),
 * or produce key -> List<BookSummary> for all tab keys, dropping empty lists.
 */
class LoadConfigMapTask(private val kind:Int, private val payload:Any) {
    suspend fun run(): Any {
        return when (kind) {
            // This branch returns Unit, not a map, so callers must know which kind they asked for.
            0 -> preloadWelfarePage(payload as WelfareGateConfig)
            else -> loadConfigMap(payload as BookRepository)
        }
    }

    private fun preloadWelfarePage(config: WelfareGateConfig) {
        // Only the first URL is used. A missing or blank one leaves everything unchanged.
        val url = config.urls.firstOrNull()?.takeIf { it.isNotBlank() } ?: return
        val context = ActivityHolder.appContext ?: return
        // Nothing is done if preloadHolder is set, or if a view for the same URL already exists.
        if (MathUtils.preloadHolder != null) return
        if (MathUtils.preloadView != null && MathUtils.preloadUrl == url) return

        // A view preloaded for a different URL is destroyed and cleared before it is replaced.
        MathUtils.preloadView?.destroy()
        MathUtils.preloadView = null
        MathUtils.preloadUrl = null

        val preloadStamp = System.currentTimeMillis().toString()
        val preloadHeaders = mapOf(
            "Cache-Control" to "no-cache, no-store, must-revalidate",
            "Pragma" to "no-cache",
            "Expires" to "0"
        )
        val applicationContext = context.applicationContext
        val webViewInstance = WebView(applicationContext)
        webViewInstance.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webViewInstance.clearCache(true)
        webViewInstance.clearHistory()
        // Both JavaScript interfaces are added before loadUrl, so the first page load can already
        // call "FangTangBridge" and "StaticBridge".
        webViewInstance.addJavascriptInterface(
            ScreenHost(webViewInstance, SwitchConverter(3), androidx.compose.foundation.contextmenu.b(7)), "FangTangBridge"
        )
        webViewInstance.addJavascriptInterface(JsBridge(webViewInstance, applicationContext), "StaticBridge")
        webViewInstance.webViewClient = WelfarePreloadClient()
        // The current-millis stamp is added to the URL and sent with no-cache headers, so each
        // preload asks for a new copy.
        webViewInstance.loadUrl(cacheBust(url, preloadStamp), preloadHeaders)

        // The view and its URL are stored together, and the same-URL check above relies on that
        // pair.
        MathUtils.preloadView = webViewInstance
        MathUtils.preloadUrl = url
        Log.i("WelfarePreloader", "预加载福利页 WebView: $url")
    }

    // Appends a "_appFresh" timestamp parameter to the trimmed url, keeping any "#" fragment at the end.
    private fun cacheBust(url: String, stamp: String): String {
        val trimmed = url.trim()
        if (trimmed.isBlank()) return trimmed
        val hashIndex = trimmed.indexOf('#')
        val base = if (hashIndex >= 0) trimmed.substring(0, hashIndex) else trimmed
        val fragment = if (hashIndex >= 0) trimmed.substring(hashIndex) else ""
        // For example, "page?x=1#top" with stamp 123 becomes "page?x=1&_appFresh=123#top", and
        // "page" becomes "page?_appFresh=123".
        return base + (if (base.contains("?")) "&" else "?") + "_appFresh=" + stamp + fragment
    }

    private suspend fun loadConfigMap(dataSource: BookRepository): Map<String, List<BookSummary>> {
        val allKeys = tabKeysByTitle.values.flatten()
        // A key listed under several titles is fetched each time, and the last result is kept.
        // Keys whose fetch returns an empty list are left out of the map.
        return allKeys.associateWith { dataSource.fetchBooks(it) }.filterValues { it.isNotEmpty() }
    }
}
