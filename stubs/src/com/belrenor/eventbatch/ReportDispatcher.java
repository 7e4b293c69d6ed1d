package com.belrenor.eventbatch;

/**
 * Stand-in for com.belrenor.eventbatch.ReportDispatcher: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ReportDispatcher {
    public static Instance getInstance(Object p0) { return null; }
}
