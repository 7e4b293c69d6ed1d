package com.belrenor.n;

/**
 * Stand-in for com.belrenor.n.RemoteService: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface RemoteService {
}
