package com.belrenor.report;

import com.belrenor.n1.AdSlot;

/**
 * Stand-in for com.belrenor.report.ReportEntry: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ReportEntry {
    public ReportEntry(String p0, String p1) { }
    public Object accelerationValues;
    public String adId;
    public String adType;
    public void applyPlacement(AdSlot p0) { }
    public Object campaignId;
    public Object creativeId;
    public Object creativeOrientation;
    public Object creativeType;
    public Object eventId;
    public Object extraInfo;
    public Object interactionMode;
    public Object interactionValue;
    public Object orientation;
    public Object remark;
    public Object rewardName;
    public Object screenOrientation;
    public Object sensitivity;
    public Object sensorEnabled;
    public Object slideThreshold;
    public Object triggered;
    public Object widgetType;
}
