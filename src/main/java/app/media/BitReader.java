/*
 * Reads a byte array one bit at a time, most significant bit first, through one position cursor
 * that readBit, readBits and readExpGolomb all advance. Reads past the end return zero bits
 * instead of failing, and readExpGolomb decodes unsigned Exp-Golomb codes from the stream.
 */
package app.media;

public final class BitReader {
    public final byte[] data;
    public int position;

    public BitReader(byte[] bytes) {
        this.data = bytes;
        this.position = 0;
    }

    public final int readBit() {
        int idx = this.position;
        int bytePos = idx / 8;
        int bitPos = 7 - (idx % 8);
        this.position = idx + 1;

        if (bytePos >= this.data.length) return 0;
        return (this.data[bytePos] >> bitPos) & 1;
    }

    public final int readBits(int numBits) {
        int result = 0;
        for (int i = 0; i < numBits; i++) {
            result = (result << 1) | readBit();
        }
        return result;
    }

    public final long readExpGolomb() {
        int leadingZeros = 0;
        while (readBit() == 0 && leadingZeros < 32) {
            leadingZeros++;
        }
        if (leadingZeros == 0) return 0;
        // Example: bits 00111 give two leading zeros, and the terminating 1 is consumed. The base
        // is then 3, and readBits(2) reads 11 = 3, for a result of 6.
        long base = (1L << leadingZeros) - 1L;
        return base + readBits(leadingZeros);
    }
}
