package com.beltenor.common;

/** Log of the common utilities; writes through {@link Logger2}. */
public final class AppLog {
    private AppLog() {
    }

    public static void d(String msg) {
        Logger2.d(msg);
    }

    public static void i(String msg) {
        Logger2.i(msg);
    }

    public static void e(String msg) {
        Logger2.e(msg);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }
}
