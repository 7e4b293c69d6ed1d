package com.belrenor.request;

/**
 * Stand-in for com.belrenor.request.DeviceStatus: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DeviceStatus {
    public int installStatus;
    public int supportStatus;
}
