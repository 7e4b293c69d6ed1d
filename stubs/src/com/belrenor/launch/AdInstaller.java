package com.belrenor.launch;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.entity.AdxAdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.launch.AdInstaller: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdInstaller {
    public static Open open(Object p0, AdRequest p1, AdInfo p2, String p3) { return null; }
}
