package com.priratra.chengziqipao

import androidx.compose.runtime.Composable

/**
 * The welfare web page: AppState.WelfareWebView loads url (falling back over the configured
 * welfare URLs) and reuses a cached or preloaded page. onOpenBook gets the url, title and cover of
 * a book the page opens through its FangTangBridge (JsBridge), which WebViewFactory registers;
 * JsBridge is not in the build yet (its openListen/getNovelDetailAsync/fetchCoverAsync tasks
 * are not), so the page here has no bridges.
 */
@Composable
fun AdWebView(url: String, onClose: () -> Unit, onOpenBook: (String, String, String) -> Unit) {
    AppState.WelfareWebView(url, onClose) { _, _, _ -> }
}
