/*
 * Abstract base of a report packet: subclasses supply method, retries, body, compression, sent
 * hook and type; the JSON helpers swallow JSONException, and app info stays empty without a
 * context.
 */
package com.anythink.core.common.trace.report;

import android.content.Context;
import android.os.Build;

import com.anythink.core.common.config.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AnyThink/TopOn SDK's report packet base (not served): the common header and app info a report
 * carries, its sampling fields and the hooks a packet implements.
 */
public abstract class Packet {
    protected int tcpTrackType;
    protected int tcpRate;

    public abstract int getMethod();

    public abstract int getRetryTimes();

    public abstract byte[] getBody();

    public abstract boolean isCompressed();

    public abstract void onSent();

    public abstract int getReportType();

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    protected JSONObject getCommonHeader() {
        JSONObject header = new JSONObject();
        try {
            header.put("platform", 1);
            header.put("os_vn", Build.VERSION.RELEASE);
            header.put("os_vc", Build.VERSION.SDK_INT);
            header.put("brand", Build.BRAND);
            header.put("model", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return header;
    }

    protected JSONObject getAppInfo() {
        JSONObject info = new JSONObject();
        Context context = GlobalSettings.getInstance().getContext();
        if (context != null) {
            try {
                info.put("package_name", context.getPackageName());
            } catch (JSONException ignored) {
            }
        }
        return info;
    }
}
