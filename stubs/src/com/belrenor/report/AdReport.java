package com.belrenor.report;

/**
 * Stand-in for com.belrenor.report.AdReport: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdReport {
    public Object accidentalClick;
    public Object clickArea;
    public Object clickType;
    public Object closeButtonStyle;
    public int closeButtonType;
    public Object installState;
    public boolean isReused;
    public String placementId;
    public Object playerRenderType;
    public int renderTemplateId;
    public Object renderType;
}
