package com.belrenor.request;

/**
 * Stand-in for com.belrenor.request.TriggerConfig: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TriggerConfig {
    public int triggerMode;
}
