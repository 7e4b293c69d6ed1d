package com.anythink.core.common.event.impression.handler.display.record;

import com.anythink.core.common.util.HashUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShowRecord extends BaseRecord {

    private int weight;

    public ShowRecord() {
        createTime = System.currentTimeMillis();
        id = HashUtils.hash("" + createTime);
    }

    public final JSONObject toJson() {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }
}
