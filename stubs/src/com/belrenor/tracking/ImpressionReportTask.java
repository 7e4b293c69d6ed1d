package com.belrenor.tracking;

import com.belrenor.model.RewardAdItem;

/**
 * Stand-in for com.belrenor.tracking.ImpressionReportTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ImpressionReportTask implements Runnable {
    public ImpressionReportTask(ImpressionTracker p0, String p1, RewardAdItem p2) { }
    public void run() {
    }
}
