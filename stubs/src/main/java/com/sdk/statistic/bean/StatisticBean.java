// Stand-in for the statistics SDK's record: one event as named fields.
package com.sdk.statistic.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticBean {

    private final JSONObject fields = new JSONObject();

    public StatisticBean(String operation) {
        put("operation", operation);
    }

    public StatisticBean put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException ignored) {
            // only a null key or a NaN throws
        }
        return this;
    }

    public JSONObject toJson() {
        return fields;
    }
}
