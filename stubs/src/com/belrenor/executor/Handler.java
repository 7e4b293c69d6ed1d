package com.belrenor.executor;

import com.belrenor.guide.GuideHideTask;

/**
 * Stand-in for com.belrenor.executor.Handler: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class Handler {
    public void removeCallbacks(GuideHideTask p0) { }
}
