package com.belrenor.eventbatch;

/**
 * Stand-in for the timing record EventRecorder.getRecord(key) returns (its class is not named by the callers; not served); only the members its callers use.
 */
public class Record {
    public long endTime;
    public long startTime;
}
