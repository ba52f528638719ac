package com.lenovo.lps.reaper.sdk;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the reaper analytics stand-in (see AnalyticsTracker): an event's numbered parameters,
 * each a name and a value.
 */
public class EventParams {
    private final Map<Integer, String> params = new TreeMap<>();

    public EventParams setParam(int index, String name, String value) {
        params.put(index, name + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
