/*
 * Packs a list of captured stack strings into a signed JSON report body. buildJson merges a common
 * header, app info, custom settings and sampling fields into one object and encodes it as the
 * "common" part. It turns each stack into an item with CPU and memory figures for the "data" part,
 * then signs both with the app key. getBody rebuilds this on every call, so device figures are
 * read at send time, and the other overrides return fixed method, retry and report-type values.
 */
package com.anythink.core.common.trace.report;

import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.monitor.SystemMonitor;
import com.anythink.core.common.util.DeviceInfo;
import com.anythink.core.common.util.PayloadEncoder;
import com.anythink.core.common.util.SignUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StackReport extends Packet {

    private final String tag = "a";

    List<String> stacks;

    long startTime;

    int stackCount;


    /**
     * The list reference is stored as given and must not be null, since its size is read here.
     * stackCount is fixed at this point and does not follow later changes to the list.
     */
    public StackReport(List<String> stacks, long startTime) {
        this.stacks = stacks;
        this.stackCount = stacks.size();
        this.startTime = startTime;
    }


    private int getStackCount() {
        return stackCount;
    }

    private String buildJson() {
        JSONObject header = getCommonHeader();

        JSONObject appInfo = getAppInfo();
        // When the header is null, none of these fields are added and an empty object is encoded
        // as common below.
        if (header != null) {
            try {
                header.put("app_id", GlobalSettings.getInstance().getAppId());
                header.put("nw_ver", DeviceInfo.getNetworkVersions().toString());
                // App info keys are copied onto the header and overwrite any header key with the
                // same name.
                Iterator<String> keys = appInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    header.put(key, appInfo.opt(key));
                }


                Map<String, Object> map = GlobalSettings.getInstance().getCustomMap();
                // Custom values are stored as their toString text, null values are skipped, and an
                // empty map adds no custom key. A failure inside this block is swallowed, so the
                // sampling fields after it are still written.
                if (map != null) {
                    try {
                        if (map.size() > 0) {
                            JSONObject customObject = new JSONObject();
                            Set<String> keys1 = map.keySet();
                            for (String key : keys1) {
                                Object object = map.get(key);
                                if (object != null) {
                                    customObject.put(key, object.toString());
                                }
                            }
                            header.put("custom", customObject);
                        }
                    } catch (Throwable throwable) {

                    }
                }
                header.put("tcp_tk_da_type", tcpTrackType);
                header.put("tcp_rate", tcpRate);
                // sample_rate carries the same value as tcp_rate.
                header.put("sample_rate", tcpRate);
            } catch (Exception e) {

            }
        }
        JSONObject jsonObject = new JSONObject();
        String common = PayloadEncoder.encode(header != null ? header.toString() : new JSONObject().toString());
        try {

            JSONArray jsonArray = new JSONArray();
            // With no stacks, the data part becomes an encoded empty array rather than a missing
            // field.
            if (stacks == null || stacks.isEmpty()) {
            } else {

                for (String info : stacks) {
                    JSONObject item = new JSONObject();

                    JSONObject cpuD = new JSONObject();
                    long currentTime = System.currentTimeMillis();
                    cpuD.put("cpu_info_s", DeviceInfo.getCpuInfo());
                    cpuD.put("cpu_core_c", SystemMonitor.getInstance().getCpuCoreCount());

                    JSONObject memD = new JSONObject();
                    memD.put("mem_t_s", SystemMonitor.getInstance().getTotalMemory());

                    JSONObject stack = new JSONObject();
                    stack.put("stack_s", info);

                    // sdk_time is the constructor's start time and is the same for every item.
                    // cpu_d, mem_d and stack_d are nested objects stored as JSON strings, not as
                    // objects.
                    item.put("sdk_time", startTime);
                    item.put("sdk_start_time", GlobalSettings.getInstance().getSdkStartTime());
                    item.put("cpu_d", cpuD.toString());
                    item.put("mem_d", memD.toString());
                    item.put("stack_d", stack.toString());

                    jsonArray.put(item);
                }
            }
            String data = PayloadEncoder.encode(jsonArray.toString());
            // The signed text is the app key followed directly by api_ver, common and data in that
            // order, using the already-encoded common and data. The values put below must match
            // these exactly, or the signature no longer fits the body.
            String sign = SignUtils.sign(GlobalSettings.getInstance().getAppKey() +
                    "api_ver=" + "1.0"
                    + "&common=" + common
                    + "&data=" + data);
            jsonObject.put("common", common);
            jsonObject.put("data", data);
            jsonObject.put("api_ver", "1.0");
            jsonObject.put("sign", sign);
        } catch (Exception e) {

        }
        // If anything above threw, the keys put so far are returned, which may be an empty object.
        return jsonObject.toString();
    }

    @Override
    public int getMethod() {
        return 10;
    }

    @Override
    public int getRetryTimes() {
        return 3;
    }

    @Override
    public byte[] getBody() {
        // Builds the JSON fresh on each call, so a retry resends current device figures rather
        // than a cached body.
        return Packet.toBytes(buildJson());
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public void onSent() {

    }

    @Override
    public int getReportType() {
        return 4;
    }

}
