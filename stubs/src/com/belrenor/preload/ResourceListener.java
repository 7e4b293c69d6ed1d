package com.belrenor.preload;

import com.belrenor.visibility.AdError2;

/**
 * Stand-in for com.belrenor.preload.ResourceListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourceListener {
    public void onComplete() { }
    public void onError(AdError2 p0) { }
}
