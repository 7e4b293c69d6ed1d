package com.belrenor.preload;

import com.belrenor.visibility.AdError2;
import java.util.List;

/**
 * Stand-in for com.belrenor.preload.PreloadQueue: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class PreloadQueue {
    public void add(AdResourceLoader p0) { }
    public static PreloadQueue getInstance() { return new PreloadQueue(); }
    public List queue;
    public void record(int p0, String p1) { }
    public void reportError(String p0, AdError2 p1) { }
}
