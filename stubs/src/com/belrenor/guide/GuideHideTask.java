package com.belrenor.guide;

/**
 * Stand-in for com.belrenor.guide.GuideHideTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GuideHideTask implements Runnable {
    public GuideHideTask(GuideController p0, int p1) { }
    public void run() {
    }
}
