/*
 * Receives the AAC encoder's output format and each encoded buffer with its codec metadata.
 */
package com.beltenor.mp4;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface AudioEnCoderListener {


    void getOutputFormat(MediaFormat format);


    void getAudioBuffer(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
