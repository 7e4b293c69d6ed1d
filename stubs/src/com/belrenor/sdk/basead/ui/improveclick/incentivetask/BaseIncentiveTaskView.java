package com.belrenor.sdk.basead.ui.improveclick.incentivetask;

import android.content.Context;
import android.widget.FrameLayout;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.entity.AdSetting;
import com.belrenor.improveclick.IncentiveTaskCallback;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.improveclick.incentivetask.BaseIncentiveTaskView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class BaseIncentiveTaskView extends FrameLayout {
    public BaseIncentiveTaskView(Context context) {
        super(context);
    }
    public void initSetting(AdInfo p0, AdSetting p1, long p2, IncentiveTaskCallback p3) { }
    public void onPause() { }
    public void onResume() { }
    public void release() { }
}
