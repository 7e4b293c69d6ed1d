package com.belrenor.sdk.api;

/**
 * Stand-in for com.belrenor.sdk.api.SDMAdRequest: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SDMAdRequest {
}
