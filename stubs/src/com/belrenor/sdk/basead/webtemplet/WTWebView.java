package com.belrenor.sdk.basead.webtemplet;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for com.belrenor.sdk.basead.webtemplet.WTWebView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class WTWebView extends WebView {
    public WTWebView(Context context) {
        super(context);
    }
}
