package com.belrenor.loadchain;

import android.content.Context;
import com.belrenor.adloader.AdLoadListener;
import com.belrenor.sdk.api.SDMAdRequest;

/**
 * Stand-in for com.belrenor.loadchain.AdLoadParams: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdLoadParams {
    public AdLoadParams(Context p0, Object p1, Object p2, int p3, SDMAdRequest p4, AdLoadListener p5) { }
}
