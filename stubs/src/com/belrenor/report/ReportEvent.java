package com.belrenor.report;

import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.report.ReportEvent: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ReportEvent {
    public ReportEvent(String p0, String p1) { }
    public Object completed;
    public void fill(AdRequest p0) { }
    public String key;
    public Object maxPlays;
    public Object offerId;
    public Object requestId;
    public Object showTime;
    public Object stayDuration;
    public Object taskCountdown;
    public Object taskDelay;
    public Object taskDuration;
    public Object taskSkipTime;
    public Object taskType;
    public Object videoLength;
}
