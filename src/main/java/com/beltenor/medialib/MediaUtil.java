package com.beltenor.medialib;

/**
 * Helpers for the video packets: the 8-byte timestamp that leads each packet, and the key-frame
 * test on the first NAL unit after it (H.264 IDR or SPS; H.265 IRAP picture or VPS/SPS/PPS).
 */
public class MediaUtil {

    /** Big-endian, 8 bytes. */
    public static byte[] LongToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static long BytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** Offset of the first NAL header byte after the start code at offset, or -1. */
    static int nalHeaderIndex(byte[] data, int offset) {
        if (data == null) return -1;
        for (int i = offset; i + 3 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0) {
                if (data[i + 2] == 1) return i + 3;
                if (data[i + 2] == 0 && data[i + 3] == 1) return i + 4 < data.length ? i + 4 : -1;
            }
        }
        return -1;
    }

    public static boolean checkIsIFrame(byte[] data, int offset) {
        int index = nalHeaderIndex(data, offset);
        if (index < 0) return false;
        int header = data[index] & 0xFF;
        int avcType = header & 0x1F;
        if (avcType == 5 || avcType == 7) return true;
        // An H.265 header has its forbidden bit and the top bit of its layer id clear.
        if ((header & 0x81) != 0) return false;
        int hevcType = (header >> 1) & 0x3F;
        return (hevcType >= 16 && hevcType <= 21) || (hevcType >= 32 && hevcType <= 34);
    }

    /** The NAL unit that starts at index, with its emulation-prevention bytes removed. */
    static byte[] unescapeNal(byte[] data, int index) {
        byte[] out = new byte[data.length - index];
        int n = 0, zeros = 0;
        for (int i = index; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            if (zeros >= 2 && b <= 1) break;
            zeros = b == 0 ? zeros + 1 : 0;
            out[n++] = (byte) b;
        }
        byte[] nal = new byte[n];
        System.arraycopy(out, 0, nal, 0, n);
        return nal;
    }

    /** The first NAL unit of the given type in an Annex B stream, unescaped, or null. */
    static byte[] findNal(byte[] data, boolean hevc, int type) {
        for (int index = nalHeaderIndex(data, 0); index >= 0; index = nalHeaderIndex(data, index)) {
            int header = data[index] & 0xFF;
            if ((hevc ? (header >> 1) & 0x3F : header & 0x1F) == type) return unescapeNal(data, index);
        }
        return null;
    }
}
