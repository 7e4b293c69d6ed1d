package com.belrenor.store;

import java.io.InputStream;

/**
 * Stand-in for com.belrenor.store.ResourceStore: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourceStore {
    public static ResourceStore getInstance() { return new ResourceStore(); }
    public String getPath(int p0, String p1) { return null; }
    public boolean save(int p0, String p1, InputStream p2) { return false; }
}
