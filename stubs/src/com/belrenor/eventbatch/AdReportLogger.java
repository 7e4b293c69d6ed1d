package com.belrenor.eventbatch;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.report.ReportEntry;
import com.belrenor.report.ReportEvent;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.eventbatch.AdReportLogger: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdReportLogger {
    public static void log(ReportEntry p0) { }
    public static void logEndCard(AdInfo p0, AdRequest p1, int p2, boolean p3, int p4, String p5, int p6, int p7) { }
    public static void logEvent(ReportEvent p0) { }
    public static Object reportError(String p0, String p1, Object p2, String p3) { return null; }
    public static void reportMiniProgramResult(int p0, AdRequest p1, AdInfo p2) { }
    public static void reportOpenResult(AdRequest p0, AdInfo p1, String p2, String p3, int p4, int p5, String p6) { }
}
