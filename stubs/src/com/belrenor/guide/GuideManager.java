package com.belrenor.guide;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for com.belrenor.guide.GuideManager: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class GuideManager {
    public GuideController guideController;
    public Map params;
    public ConcurrentLinkedQueue pendingQueue;
    public void release() { }
}
