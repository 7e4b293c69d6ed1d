package com.belrenor.tracking;

import com.belrenor.model.RewardAdItem;

/**
 * Stand-in for com.belrenor.tracking.ActivationReportTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ActivationReportTask implements Runnable {
    public ActivationReportTask(ImpressionTracker p0, String p1, RewardAdItem p2) { }
    public void run() {
    }
}
