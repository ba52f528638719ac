/*
 * Joins a microphone PCM recorder to an AAC encoder: each recorded buffer passes through a
 * callback into the encoder's queue, and the encoder's output goes to the listener set here.
 */
package com.beltenor.mp4;

public class AACRecord {

    public PcmRecord pcmRecord = null;
    public AACEncoder encoder = null;

    public AACRecord() {
        pcmRecord = new PcmRecord();
        encoder = new AACEncoder();

        pcmRecord.setCallback(new PcmToEncoderCallback(this));
    }

    public void setAudioEnCoderListener(AudioEnCoderListener listener) {
        encoder.setAudioEnCoderListener(listener);
    }

    public void start() {
        // Recording starts before the encoder thread; buffers that arrive first wait in the
        // encoder's unbounded queue.
        pcmRecord.startRecord();
        encoder.start();
    }

    public void stop() {
        if (pcmRecord != null) {
            pcmRecord.stopRecord();
            pcmRecord = null;
        }

        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
    }
}
