package com.anythink.core.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad event entity (not served): one impression or show event (type, request
 * bundle, time) and its JSON form.
 */
public class AdEvent {
    public int type;
    public BaseRequestBundle requestBundle;
    public long time;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("time", time);
            if (requestBundle != null) {
                json.put("placement_id", requestBundle.getPlacementId());
                json.put("show_request_id", requestBundle.getShowRequestId());
                json.put("adsource_id", requestBundle.getAdSourceId());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
