package com.belrenor.common;

import android.content.Context;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.adinfo.AdSettings;
import java.util.HashMap;

/**
 * Stand-in for com.belrenor.common.ResourceUtils: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourceUtils {
    public static HashMap statuses;
    public static int dpToPx(Context p0, float p1) { return 0; }
    public static Object getIdentifier(Context p0, String p1, String p2) { return null; }
    public static boolean hasStatus(int p0, String p1) { return false; }
    public static void setStatus(int p0, String p1) { }
    public static boolean shouldSkip(AdInfo p0, AdSettings p1) { return false; }
    public static int toPx(Context p0, int p1) { return 0; }
}
