/*
 * Returns a device identifier. The system's ANDROID_ID is used when it is non-empty; otherwise a
 * random UUID is made once and kept in private preferences, so later calls return the same value.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识：优先 ANDROID_ID，取不到时使用首次生成并缓存的 UUID
 */
public final class DeviceUtil {
    private static final String SP_DEVICE = "device_id_info";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);
        String cached = prefs.getString(KEY_DEVICE_ID, null);
        // Only the first fallback call creates an ID. apply() writes in the background, so the new
        // value is returned without waiting for the disk.
        if (cached == null) {
            cached = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, cached).apply();
        }
        return cached;
    }
}
