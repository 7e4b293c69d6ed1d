package com.anythink.core.common.util;

import android.os.Build;

import org.json.JSONObject;

/**
 * Stand-in for the AnyThink/TopOn SDK's device info helper (not served): the versions of the bundled ad networks
 * (none here) and the device's CPU ABIs.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static JSONObject getNetworkVersions() {
        return new JSONObject();
    }

    public static String getCpuInfo() {
        return String.join(",", Build.SUPPORTED_ABIS);
    }
}
