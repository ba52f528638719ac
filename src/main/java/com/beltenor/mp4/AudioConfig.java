/*
 * Shared constants: the AAC and H.264 MIME types, the MP4 muxer output format, and 16 kHz 16-bit
 * PCM capture settings.
 */
package com.beltenor.mp4;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.MediaMuxer;

public class AudioConfig {

    public static final String AAC_MIME_TYPE = "audio/mp4a-latm";

    public static final String H264_MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    public static final int MP4_MIME_TYPE = MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4;

    public static final int sampleRate = 16000;

    public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
}
