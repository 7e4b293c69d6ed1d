package com.belrenor.event;

/**
 * Stand-in for com.belrenor.event.AdEvent: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdEvent {
}
