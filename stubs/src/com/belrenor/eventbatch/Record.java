package com.belrenor.eventbatch;

/**
 * Stand-in for com.belrenor.eventbatch.Record: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class Record {
    public Object endTime;
    public Object startTime;
}
