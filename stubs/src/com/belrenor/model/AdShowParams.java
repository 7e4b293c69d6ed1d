package com.belrenor.model;

/**
 * Stand-in for com.belrenor.model.AdShowParams: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdShowParams {
    public boolean skipDataConfirm;
}
