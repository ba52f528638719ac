package com.beltenor.common;

/** Live figures of the current cast session: peer address, frame rates and the last heartbeat. */
public final class RuntimeInfo {
    public static String client_ip;
    public static int client_port;
    public static int rev_fps;
    public static int dec_fps;
    public static long heartbeat;

    private RuntimeInfo() {
    }

    public static void setHeartbeat() {
        heartbeat = System.currentTimeMillis();
    }
}
