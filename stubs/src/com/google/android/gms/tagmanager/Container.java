/*
 * Stand-in for Google Tag Manager (not served from Maven Central): the container comes from the
 * default container resource, a JSON object of macro name to value; nothing is fetched.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

/**
 * Macro values; a missing macro gives the type's empty value, as in Tag Manager.
 */
public class Container {
    private final JSONObject values;
    private final long lastRefreshTime;

    Container(JSONObject values, long lastRefreshTime) {
        this.values = values;
        this.lastRefreshTime = lastRefreshTime;
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    public double getDouble(String key) {
        return values.optDouble(key, 0);
    }

    public long getLong(String key) {
        return values.optLong(key, 0);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
