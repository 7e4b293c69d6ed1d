package com.belrenor.util;

import android.content.Context;

/**
 * Stand-in for com.belrenor.util.CommonUtil: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class CommonUtil {
    public static int getResId(Context p0, String p1, String p2) { return 0; }
    public static boolean isCnSdk() { return false; }
}
