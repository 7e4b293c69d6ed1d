package com.belrenor.digest;

/**
 * Stand-in for com.belrenor.digest.DigestEncoder: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DigestEncoder {
    public void beginEncode() { }
    public void finish() { }
    public boolean prepare() { return false; }
    public Object state;
}
