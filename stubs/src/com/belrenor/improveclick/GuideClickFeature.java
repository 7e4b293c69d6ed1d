package com.belrenor.improveclick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.adview.FetchChapterTask;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.improveclick.GuideClickFeature: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GuideClickFeature {
    public Object adSpec;
    public int adType;
    public Object closeRule;
    public boolean guideClicked;
    public boolean guideShown;
    public void init(Context p0, AdInfo p1, AdRequest p2, ViewGroup p3, RelativeLayout p4, View p5, int p6, ImproveClickListener p7) { }
    public FetchChapterTask listener;
}
