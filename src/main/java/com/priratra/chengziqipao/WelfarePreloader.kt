package com.priratra.chengziqipao

import android.webkit.WebView

/** The welfare page WebView loaded ahead of time, handed to the welfare screen when it opens. */
object WelfarePreloader {
    @JvmField var cachedWebView: WebView? = null
    @JvmField var preloadedWebView: WebView? = null
    @JvmField var preloadedUrl: String? = null
}
