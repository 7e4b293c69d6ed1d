package com.belrenor.view;

import com.belrenor.sdk.basead.ui.improveclick.incentivetask.BaseIncentiveTaskView;

/**
 * Stand-in for com.belrenor.view.ViewUtil: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ViewUtil {
    public static void removeFromParent(BaseIncentiveTaskView p0) { }
}
