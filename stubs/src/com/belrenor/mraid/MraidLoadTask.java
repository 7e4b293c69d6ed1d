package com.belrenor.mraid;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.adloader.RewardAdCallback;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.basead.mraid.MraidWebView;

/**
 * Stand-in for com.belrenor.mraid.MraidLoadTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class MraidLoadTask implements Runnable {
    public MraidLoadTask(AdRequest p0, AdInfo p1, int p2, boolean p3, String p4, RewardAdCallback p5, MraidWebView p6, String p7) { }
    public void run() {
    }
}
