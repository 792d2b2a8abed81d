// Stand-in for the Xiaomi MiStat analytics SDK: the parameters of one event, kept in order.
package com.xiaomi.stat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MiStatParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Map<String, String> toMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
