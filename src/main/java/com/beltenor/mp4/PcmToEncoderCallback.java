/*
 * Forwards each recorded PCM array to the record's current encoder queue, skipping null data and
 * doing nothing once stop has cleared the encoder.
 */
package com.beltenor.mp4;

public final class PcmToEncoderCallback implements PcmRecord.Callback {

    public final AACRecord aacRecord;

    public PcmToEncoderCallback(AACRecord aaCRecord) {
        this.aacRecord = aaCRecord;
    }

    @Override
    public final void audioData(byte[] bArr) {
        AACEncoder encoder = aacRecord.encoder;
        if (encoder != null && bArr != null) {
            encoder.putPcm(bArr);
        }
    }
}
