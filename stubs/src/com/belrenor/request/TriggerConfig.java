package com.belrenor.request;

/**
 * Stand-in for the trigger settings an ad request holds in AdRequest.triggerConfig (its class is not named by the callers; not served); only the members its callers use.
 */
public class TriggerConfig {
    public int triggerMode;
}
