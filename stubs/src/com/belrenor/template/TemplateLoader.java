package com.belrenor.template;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.engine.TemplateEngine;
import com.belrenor.preload.TemplateLoadCallback;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.basead.webtemplet.WTWebView;

/**
 * Stand-in for com.belrenor.template.TemplateLoader: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TemplateLoader {
    public static void load(int p0, AdRequest p1, AdInfo p2, TemplateLoadCallback p3, WTWebView p4, TemplateEngine p5, String p6, String p7) { }
}
