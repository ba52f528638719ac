/*
 * Shared wire constants and helpers for the framed TCP transport: one-byte frame type codes,
 * heartbeat timing bounds used by ConnectionHandler, and big-endian conversion for the 4-byte
 * length field.
 */
package app.tcp;

import io.netty.util.ResourceLeakDetector;

import java.util.Locale;

/**
 * <传输基类>
 */
public abstract class TransportBase extends Thread{
    public static final int TYPY_SYS = 0x10;
    public static final int TYPY_PARK = 0x11;

    public static final int TYPE_VIDEO_H265 = 0x55;
    public static final int TYPE_IOS_CODEC_CFG = 0x66;
    public static final int TYPE_AUDIO_AAC = 0x44;

    public static final int TYPE_AUDIO_PCM = 0x22;
    public static final int TYPY_CUSTOM = 0x12;
    public static final int TYPE_IDENTIFY = 0x33;
    public static final int TYPE_DIAG_REPORT = 0x77;
    public static final int TYPE_PING = 0;


    /**
     * Heartbeats that arrive more than PING_DIF but less than PING_SEND milliseconds apart are
     * reported as network delay.
     */
    protected static final int PING_DIF = 1300;
    protected static final int PING_SEND = 5000;
    public TcpCallback callback;

    public String devId;

    static {
        Integer.parseInt(System.getProperty("conv", "10"));
        Integer.parseInt(System.getProperty("port", "6666"));
    }

    /**
     * The boolean property forces ADVANCED and takes precedence; otherwise the level property is
     * trimmed and upper-cased, so " paranoid " becomes PARANOID. An unknown name makes valueOf
     * throw, which is swallowed and leaves the level as it was.
     */
    public static void configureLeakDetection() {
        try {
            if (Boolean.getBoolean("igrs.transport.nettyLeakDetectionAdvanced")) {
                ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.ADVANCED);
                return;
            }
            String level = System.getProperty("igrs.transport.nettyLeakDetectionLevel");
            if (level != null && !level.isEmpty()) {
                ResourceLeakDetector.setLevel(
                        ResourceLeakDetector.Level.valueOf(level.trim().toUpperCase(Locale.ROOT)));
            }
        } catch (Throwable ignored) {
            // 不因诊断配置影响主流程
        }
    }

    /**
     * Reads the first four bytes as a big-endian int, masking each with 0xFF to stop sign
     * extension; {0x00,0x01,0x00,0xFF} gives 65791.
     */
    public static int bytesToInt(byte[] bytes) {
        int addr = ((bytes[0] & 0xFF) << 24) |
                ((bytes[1] & 0xFF) << 16) |
                ((bytes[2] & 0xFF) << 8) |
                (bytes[3] & 0xFF);
        return addr;
    }

    /**
     * Inverse of bytesToInt; negative values keep their two's-complement bytes, so -1 gives four
     * 0xFF bytes.
     */
    public static byte[] intToBytes(int length) {
        byte[] buf = new byte[4];
        int r0 = (length >> 24) & 0xFF;
        int r1 = (length >> 16) & 0xFF;
        int r2 = (length >> 8) & 0xFF;
        int r3 = length & 0xFF;
        buf[0] = (byte) r0;
        buf[1] = (byte) r1;
        buf[2] = (byte) r2;
        buf[3] = (byte) r3;
        return buf;
    }


}
