package com.belrenor.adview;

/**
 * Stand-in for com.belrenor.adview.ExpandController: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ExpandController {
    public void setExpanded(boolean p0) { }
}
