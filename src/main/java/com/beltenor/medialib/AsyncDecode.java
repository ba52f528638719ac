/*
 * Creates and starts a hardware decoder for the given MIME type that renders onto a Surface and
 * runs in asynchronous mode. A MediaCodecCallbacks object receives this instance, and through it
 * the public queue, buffers and flags. On success the optional DecoderCallback is told 1. On any
 * runtime failure the codec is released before the exception is rethrown. onDestroy stops and
 * releases the codec.
 */
package com.beltenor.medialib;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import codeccallback.MediaCodecCallbacks;

import com.beltenor.common.Logger2;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncDecode {
    public MediaCodec codec;
    public final LinkedBlockingQueue dataQueue;
    public final String tag;
    public byte[] frameBuffer;
    public final boolean hasTime;
    public final DecoderCallback callback;
    public boolean hasDecoded = false;
    public byte[] configBuffer;
    public int maxWidth = 3840;
    public int maxHeight = 2160;

    public AsyncDecode(
            LinkedBlockingQueue<byte[]> dataQueue, Surface surface, String tag,
                       String mimeType,
            boolean hasTime, DecoderCallback callback) {
        this.hasTime = hasTime;
        this.dataQueue = dataQueue;
        this.tag = tag;
        this.callback = callback;
        // A null Surface is rejected before any codec exists, so nothing needs releasing on this
        // path.
        if (surface == null) {
            Logger2.e("AsyncDecode",
                    "H264Decoder->start " + tag + " startDecoder failed, please check the MediaCodec is init " +
                            "correct");
            throw new IllegalArgumentException(
                    "H264Decoder startDecoder failed, please check the Surface");
        }
        // Field initialisers run before the constructor body, so the format is declared at
        // 3840x2160.
        MediaFormat format =
                MediaFormat.createVideoFormat(mimeType, maxWidth, maxHeight);
        format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1); //启用低延迟模式
        Logger2.e("AsyncDecode", "H264Decoder->start " + tag);
        try {
            codec = MediaCodec.createDecoderByType(mimeType);
            // MediaCodec requires setCallback before configure to run in asynchronous mode, so
            // these two calls must stay in this order.
            codec.setCallback(new MediaCodecCallbacks(this, 0));
            codec.configure(format, surface, null, 0);
            codec.start();
            Logger2.i("AsyncDecode", "H264Decoder->start " + tag + " 硬解成功 has_time:" + hasTime + " " +
                    "size:" +
                    dataQueue.size());
            if (callback != null) {
                // The callback hears 1 only after start has returned without throwing.
                callback.decoderCallback(1);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            if (codec != null) {
                codec.release();
                codec = null;
            }
            throw e;
        }
    }

    public void onDestroy() {
        // A second call finds codec null and does nothing.
        if (codec != null) {
            Logger2.e("AsyncDecode", "onDestroy->start");
            codec.stop();
            codec.release();
            codec = null;
            Logger2.e("AsyncDecode", "onDestroy->end");
        }
    }
}
