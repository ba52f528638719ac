package com.beltenor.common;

/** Hex text of bytes and back, as the BLE advertising and the logs use it. */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtil() {
    }

    /** Lower-case hex digits of the bytes, two per byte, no separator. */
    public static String formatHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static String formatHexString(byte b) {
        return formatHexString(new byte[]{b});
    }

    public static String encodeHexStr(byte[] data) {
        return formatHexString(data);
    }

    /** Bytes of a hex string (either case); an odd last digit is dropped. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) return new byte[0];
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }

    /** Writes the short low byte first at index, as the BLE payload's port is read back. */
    public static void short2byteArray(byte[] dest, short value, int index) {
        dest[index] = (byte) (value & 0xFF);
        dest[index + 1] = (byte) ((value >> 8) & 0xFF);
    }

    /** The state flag byte of the BLE payload: P2P in the top bit, hotspot next, the SDK version in the low nibble. */
    public static byte generateStateByte(boolean isP2p, boolean isAp, int reserved, int sdkVer) {
        int b = (isP2p ? 0x80 : 0) | (isAp ? 0x40 : 0) | ((reserved & 0x3) << 4) | (sdkVer & 0xF);
        return (byte) b;
    }
}
