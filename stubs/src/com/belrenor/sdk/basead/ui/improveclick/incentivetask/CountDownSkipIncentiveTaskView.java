package com.belrenor.sdk.basead.ui.improveclick.incentivetask;

import android.content.Context;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.improveclick.incentivetask.CountDownSkipIncentiveTaskView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class CountDownSkipIncentiveTaskView extends BaseIncentiveTaskView {
    public CountDownSkipIncentiveTaskView(Context context) {
        super(context);
    }
}
