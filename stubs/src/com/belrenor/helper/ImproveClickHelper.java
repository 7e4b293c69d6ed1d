package com.belrenor.helper;

import android.content.Context;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.helper.ImproveClickHelper: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ImproveClickHelper {
    public static int getOrientation(AdRequest p0, Context p1) { return 0; }
    public static boolean isClickGuideEnabled(AdRequest p0) { return false; }
    public static boolean isEndCardDisabled(AdInfo p0, AdRequest p1) { return false; }
}
