package com.belrenor.launch;

/**
 * Stand-in for the result AdInstaller.open(...) returns (its class is not named by the callers; not served); only the members its callers use.
 */
public class Open {
    public int code;
}
