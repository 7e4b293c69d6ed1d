package com.belrenor.eventbatch;

import com.belrenor.report.AdReport;

/**
 * Stand-in for com.belrenor.eventbatch.ReportDispatcher: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ReportDispatcher {
    public static ReportDispatcher getInstance(Object p0) { return new ReportDispatcher(); }
    public void dispatch(int p0, AdReport p1) { }
}
