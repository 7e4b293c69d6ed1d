package com.belrenor.consent;

import android.content.Context;
import com.belrenor.adcontrol.DataConfirmCallback;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.consent.DataConfirmHelper: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DataConfirmHelper {
    public boolean isEnabled() { return false; }
    public Object openDataConfirmDialog(Context p0, AdInfo p1, AdRequest p2, DataConfirmCallback p3) { return null; }
}
