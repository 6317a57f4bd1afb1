package com.ralrobex.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data from one screen to the next within the process.
 */
public class TempDataStore {

    private static final Map<String, Object> data = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    public static synchronized Object get(String key) {
        return data.get(key);
    }
}
