package com.priratra.chengziqipao

import android.webkit.WebView

/** The welfare page WebView loaded ahead of time, handed to the welfare screen when it opens. */
object WelfarePreloader {
    var cachedWebView: WebView? = null
    var preloadedWebView: WebView? = null
    var preloadedUrl: String? = null
}
