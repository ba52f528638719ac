package com.lenovo.lps.reaper.sdk;

import android.content.Context;

import com.beltenor.common.Logger2;

/**
 * Stand-in for the reaper analytics SDK (not served by any registry): accepts the events, keeps the
 * last one and logs them; nothing is sent anywhere.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private boolean log;
    private String deviceId;
    private String lastEvent;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void showLog(boolean show) {
        log = show;
    }

    public void initializeWithDeviceID(Context context, String deviceId, String idType) {
        this.deviceId = deviceId;
    }

    public void trackEvent(String category, String action, Object params) {
        lastEvent = category + "/" + action + " " + params;
        if (log) Logger2.d("AnalyticsTracker", category + "/" + action + " " + deviceId + " " + params);
    }

    /** The last event tracked, as "category/action params". */
    public String getLastEvent() {
        return lastEvent;
    }
}
