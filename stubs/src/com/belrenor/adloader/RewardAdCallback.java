package com.belrenor.adloader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.improveclick.ImproveClickListener;
import com.belrenor.preload.MraidPreloadTask;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.adloader.RewardAdCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RewardAdCallback {
    public RewardAdCallback() { }
    public RewardAdCallback(MraidPreloadTask p0) { }
    public void init(Context p0, AdInfo p1, AdRequest p2, ViewGroup p3, RelativeLayout p4, View p5, int p6, ImproveClickListener p7) { }
}
