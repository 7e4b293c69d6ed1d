package com.belrenor.n2;

/**
 * Stand-in for com.belrenor.n2.ClickCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClickCallback {
}
