package com.priratra.chengziqipao

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The welfare web page: WebViewFactory builds its WebView (the cached one when there is one) with
 * the page's FangTangBridge (JsBridge) and StaticBridge, and loads url. onOpenBook gets the url,
 * title and cover of a book the page opens through openRead. On leaving, WelfareWebViewDisposeEffect
 * keeps the WebView in WelfarePreloader.cachedWebView.
 */
@Composable
fun AdWebView(url: String, onClose: () -> Unit, onOpenBook: (String, String, String) -> Unit) {
    val context = LocalContext.current
    val subPage = remember { mutableStateOf(false) }
    val currentUrl = remember { mutableStateOf(url) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val webView = remember { mutableStateOf<WebView?>(null) }
    val refreshToken = remember { System.currentTimeMillis().toString() }
    val cached = remember { WelfarePreloader.cachedWebView.also { WelfarePreloader.cachedWebView = null } }
    val headers = mapOf("Cache-Control" to "no-cache, no-store, must-revalidate", "Pragma" to "no-cache", "Expires" to "0")
    val factory = remember {
        WebViewFactory(cached, url, headers, onOpenBook, context, subPage, currentUrl, emptySet<String>(), onClose,
            loading, error, webView, refreshToken) as (Context) -> View
    }
    AndroidView(factory = factory, modifier = Modifier.fillMaxSize())
    DisposableEffect(Unit) {
        onDispose { WelfareWebViewDisposeEffect(webView, currentUrl).dispose() }
    }
}
