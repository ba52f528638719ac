package com.beltenor.transferlib.utils;

import android.util.Log;

/** The transfer library's log, to logcat. */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
