package com.belrenor.adcontrol;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.adcontrol.AdControlPolicy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdControlPolicy {
    public static boolean isEligible(AdInfo p0, AdRequest p1) { return false; }
}
