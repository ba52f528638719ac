package com.beltenor.common;

import android.content.Context;
import android.util.Log;

/** The app's log: logcat, under one tag unless the caller names one. */
public final class Logger2 {
    private static final String TAG = "OMNIEnjoy";
    private static boolean enabled = true;

    private Logger2() {
    }

    public static void init(Context context, boolean enabled, boolean http, boolean file) {
        Logger2.enabled = enabled;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void http(String msg) {
        d("http", msg);
    }
}
