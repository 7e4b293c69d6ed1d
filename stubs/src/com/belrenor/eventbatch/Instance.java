package com.belrenor.eventbatch;

import com.belrenor.report.AdReport;

/**
 * Stand-in for com.belrenor.eventbatch.Instance: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class Instance {
    public void dispatch(int p0, AdReport p1) { }
}
