package com.beltenor.common;

/** Short form of {@link Logger2}. */
public final class L {
    private L() {
    }

    public static void v(String msg) {
        Logger2.d(msg);
    }

    public static void v(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void d(String msg) {
        Logger2.d(msg);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void i(String msg) {
        Logger2.i(msg);
    }

    public static void i(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void w(String msg) {
        Logger2.w(msg);
    }

    public static void w(String tag, String msg) {
        Logger2.w(tag, msg);
    }

    public static void e(String msg) {
        Logger2.e(msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
