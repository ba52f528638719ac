package com.beltenor.medialib;

import app.media.BitReader;

/** Reads the picture size out of the H.265 SPS of an Annex B stream. */
public class HevcSpsParser {

    public static class SpsInfo {
        public int width;
        public int height;
    }

    /** The size, or null when the data holds no H.265 SPS. */
    public static SpsInfo parseFromAnnexB(byte[] data) {
        byte[] sps = MediaUtil.findNal(data, true, 33);
        if (sps == null || sps.length < 16) return null;
        BitReader r = new BitReader(sps);
        r.readBits(16);
        r.readBits(4);
        int maxSubLayersMinus1 = r.readBits(3);
        r.readBit();
        r.position += 96;
        boolean[] profilePresent = new boolean[8], levelPresent = new boolean[8];
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            profilePresent[i] = r.readBit() == 1;
            levelPresent[i] = r.readBit() == 1;
        }
        if (maxSubLayersMinus1 > 0) r.position += 2 * (8 - maxSubLayersMinus1);
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            if (profilePresent[i]) r.position += 88;
            if (levelPresent[i]) r.position += 8;
        }
        r.readExpGolomb();
        int chromaFormat = (int) r.readExpGolomb();
        if (chromaFormat == 3) r.readBit();
        SpsInfo info = new SpsInfo();
        info.width = (int) r.readExpGolomb();
        info.height = (int) r.readExpGolomb();
        if (r.readBit() == 1) {
            int subWidth = chromaFormat == 1 || chromaFormat == 2 ? 2 : 1;
            int subHeight = chromaFormat == 1 ? 2 : 1;
            info.width -= subWidth * (int) (r.readExpGolomb() + r.readExpGolomb());
            info.height -= subHeight * (int) (r.readExpGolomb() + r.readExpGolomb());
        }
        return info;
    }
}
