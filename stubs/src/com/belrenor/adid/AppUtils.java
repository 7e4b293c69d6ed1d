package com.belrenor.adid;

import android.content.Context;
import com.belrenor.request.DeviceStatus;

/**
 * Stand-in for com.belrenor.adid.AppUtils: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AppUtils {
    public static Object createWeChatApi(String p0) { return null; }
    public static int getScreenOrientation(Context p0) { return 0; }
    public static String getWeChatAppId() { return null; }
    public static DeviceStatus getWeChatStatus() { return null; }
}
