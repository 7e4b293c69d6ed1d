package com.belrenor.tracking;

import com.belrenor.model.RewardAdItem;

/**
 * Stand-in for com.belrenor.tracking.ExposureReportTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ExposureReportTask implements Runnable {
    public ExposureReportTask(ShowTracker p0, RewardAdItem p1) { }
    public void run() {
    }
}
