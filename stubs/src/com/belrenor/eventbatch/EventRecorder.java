package com.belrenor.eventbatch;

/**
 * Stand-in for com.belrenor.eventbatch.EventRecorder: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class EventRecorder {
    public static EventRecorder getInstance() { return new EventRecorder(); }
    public Record getRecord(String p0) { return null; }
}
