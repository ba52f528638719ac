package com.beltenor.medialib;

import app.media.BitReader;

/** Reads the picture size out of the H.264 SPS of an Annex B stream. */
public class H264SPSPaser {

    /** {width, height} in pixels, or null when the data holds no H.264 SPS. */
    public static int[] getSizeFromSps(byte[] data) {
        byte[] sps = MediaUtil.findNal(data, false, 7);
        if (sps == null || sps.length < 4) return null;
        BitReader r = new BitReader(sps);
        r.readBits(8);
        int profile = r.readBits(8);
        r.readBits(16);
        r.readExpGolomb();
        int chromaFormat = 1;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128 || profile == 138
                || profile == 139 || profile == 134 || profile == 135) {
            chromaFormat = (int) r.readExpGolomb();
            if (chromaFormat == 3) r.readBit();
            r.readExpGolomb();
            r.readExpGolomb();
            r.readBit();
            if (r.readBit() == 1) {
                for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
                    if (r.readBit() == 1) skipScalingList(r, i < 6 ? 16 : 64);
                }
            }
        }
        r.readExpGolomb();
        long pocType = r.readExpGolomb();
        if (pocType == 0) {
            r.readExpGolomb();
        } else if (pocType == 1) {
            r.readBit();
            r.readExpGolomb();
            r.readExpGolomb();
            long cycle = r.readExpGolomb();
            for (long i = 0; i < cycle; i++) r.readExpGolomb();
        }
        r.readExpGolomb();
        r.readBit();
        int widthInMbs = (int) r.readExpGolomb() + 1;
        int heightInMapUnits = (int) r.readExpGolomb() + 1;
        int frameMbsOnly = r.readBit();
        if (frameMbsOnly == 0) r.readBit();
        r.readBit();
        int width = widthInMbs * 16;
        int height = (2 - frameMbsOnly) * heightInMapUnits * 16;
        if (r.readBit() == 1) {
            int cropX = chromaFormat == 0 || chromaFormat == 3 ? 1 : 2;
            int cropY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
            width -= cropX * (int) (r.readExpGolomb() + r.readExpGolomb());
            height -= cropY * (int) (r.readExpGolomb() + r.readExpGolomb());
        }
        return new int[]{width, height};
    }

    private static void skipScalingList(BitReader r, int size) {
        int last = 8, next = 8;
        for (int j = 0; j < size && next != 0; j++) {
            long code = r.readExpGolomb();
            int delta = (int) ((code & 1) == 1 ? (code + 1) / 2 : -(code / 2));
            next = (last + delta + 256) % 256;
            last = next == 0 ? last : next;
        }
    }
}
