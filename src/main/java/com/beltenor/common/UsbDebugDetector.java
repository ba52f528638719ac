package com.beltenor.common;

import android.content.Context;
import android.provider.Settings;

/** Whether USB debugging is on, which the peer is told when a cast starts. */
public final class UsbDebugDetector {
    private UsbDebugDetector() {
    }

    public static boolean isUsbDebuggingEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
