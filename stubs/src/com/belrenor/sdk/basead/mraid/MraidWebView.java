package com.belrenor.sdk.basead.mraid;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for com.belrenor.sdk.basead.mraid.MraidWebView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class MraidWebView extends WebView {
    public MraidWebView(Context context) {
        super(context);
    }
}
