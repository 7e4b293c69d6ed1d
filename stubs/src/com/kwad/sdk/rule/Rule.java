package com.kwad.sdk.rule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.Rule (not served): one reporting rule (type, sample rate), its
 * device filter and content filter, read from the rule config's JSON.
 */
public final class Rule {
    public int type;
    public float sampleRate;
    public DeviceFilter deviceFilter = new DeviceFilter();
    public ContentFilter contentFilter = new ContentFilter();

    public void parseJson(JSONObject json) {
        type = json.optInt("type");
        sampleRate = (float) json.optDouble("sampleRate", 0);
        JSONObject device = json.optJSONObject("deviceFilter");
        if (device != null) {
            deviceFilter.appIds = strings(device.optJSONArray("appIds"));
            deviceFilter.sdkVersions = strings(device.optJSONArray("sdkVersions"));
            deviceFilter.deviceIds = strings(device.optJSONArray("deviceIds"));
        }
        JSONObject content = json.optJSONObject("contentFilter");
        if (content != null) {
            contentFilter.fieldMatches = strings(content.optJSONArray("fieldMatches"));
            contentFilter.valueMatches = strings(content.optJSONArray("valueMatches"));
            contentFilter.keywordMatches = strings(content.optJSONArray("keywordMatches"));
        }
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static final class ContentFilter {
        public List<String> fieldMatches;
        public List<String> valueMatches;
        public List<String> keywordMatches;
    }

    public static final class DeviceFilter {
        public static final int STATE_UNSET = 0;
        public static final int STATE_PASSED = 1;
        public static final int STATE_FAILED = 2;

        public int state = STATE_UNSET;
        public List<String> appIds;
        public List<String> sdkVersions;
        public List<String> deviceIds;

        public void setPassed(boolean passed) {
            state = passed ? STATE_PASSED : STATE_FAILED;
        }

        public boolean isPassed() {
            return state == STATE_PASSED;
        }
    }
}
