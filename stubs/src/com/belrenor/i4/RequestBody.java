package com.belrenor.i4;

/**
 * Stand-in for com.belrenor.i4.RequestBody: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RequestBody {
}
