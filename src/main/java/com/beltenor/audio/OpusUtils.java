package com.beltenor.audio;

/** The Opus stream's format: set from the peer's audio config, read by OpusRecorder. */
public class OpusUtils {
    public static int DEFAULT_AUDIO_SAMPLE_RATE = 48000;
    public static int DEFAULT_OPUS_CHANNEL = 2;
}
