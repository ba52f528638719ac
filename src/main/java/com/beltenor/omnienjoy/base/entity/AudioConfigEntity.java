/*
 * Holds audio stream settings; only the codec can change, while sample rate, bit depth and channel
 * count are fixed.
 */
package com.beltenor.omnienjoy.base.entity;

import org.jetbrains.annotations.NotNull;

public final class AudioConfigEntity {

    /**
     * Default codec id is 5; this is the only field with a setter.
     */
    private int audioCodec = 5; // 音频编码

    /**
     * The fixed values give an uncompressed PCM rate of 48000 × 16 × 2 = 1,536,000 bits per
     * second.
     */
    private final int sampleRate = 48000;     // 音频采样率
    private final int bitDepth = 16;          // 位深
    private int audioBitrate;      // 音频码率
    private final int channelCount = 2;       // 声道

    public final int getAudioBitrate() {return audioBitrate;}
    public final int getAudioCodec() {return audioCodec;}
    public final int getBitDepth() {return bitDepth;}
    public final int getChannelCount() {return channelCount;}
    public final int getSampleRate() {return sampleRate;}

    public final void setAudioCodec(int audioCodec) { this.audioCodec = audioCodec;}

    @NotNull
    @Override
    public String  toString() {
        return  "AudioConfigEntity(audioCodec=" + audioCodec + ", sampleRate=" +
                sampleRate + ", bitDepth=" + bitDepth + ", audioBitrate=" +
                audioBitrate + ", channelCount=" + channelCount + ')';
    }

}
