package com.kwad.sdk.rule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.RuleConfig (not served): the config version and its rules,
 * read from the JSON that RuleManager.init gets.
 */
public final class RuleConfig {
    public long version;
    public List<Rule> rules = new ArrayList<>();

    public void parseJson(JSONObject json) {
        version = json.optLong("version");
        JSONArray array = json.optJSONArray("rules");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    Rule rule = new Rule();
                    rule.parseJson(item);
                    rules.add(rule);
                }
            }
        }
    }

    public long getVersion() {
        return version;
    }
}
