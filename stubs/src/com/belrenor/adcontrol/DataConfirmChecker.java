package com.belrenor.adcontrol;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.model.AdShowParams;
import com.belrenor.request.TriggerConfig;

/**
 * Stand-in for com.belrenor.adcontrol.DataConfirmChecker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DataConfirmChecker {
    public static boolean shouldConfirm(AdInfo p0, TriggerConfig p1, AdShowParams p2, int p3) { return false; }
}
