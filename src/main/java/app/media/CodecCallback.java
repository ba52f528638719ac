/*
 * Receives asynchronous MediaCodec events for a DecodecThread_car and works on that thread's
 * shared fields. Each callback first checks the thread's running flag and codec reference, so
 * events that arrive after shutdown are ignored or only free their buffer. Input buffer indexes
 * are queued in inputIndexes to be filled elsewhere. Decoded output is rendered directly and
 * counted to give a rough frames-per-second figure. Format changes update the visible size, and
 * errors notify the listener and post a reset.
 */
package app.media;

import logging.ErrorLogger;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.beltenor.common.Logger2;
import com.beltenor.common.RuntimeInfo;
import com.beltenor.medialib.DecodecThread_car;
import com.beltenor.medialib.DecoderCallback;

public final class CodecCallback extends MediaCodec.Callback {

    public final DecodecThread_car thread;

    public CodecCallback(DecodecThread_car car) {
        this.thread = car;
    }

    @Override
    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
        DecodecThread_car dt = this.thread;
        if (!dt.running) {
            return;
        }
        if (dt.codec == null) return;

        String diag = e.getDiagnosticInfo();
        Logger2.e("DecodecThread_car", "Codec error: " + e.getMessage() + ", diagnostic: " + diag);

        DecoderCallback cb = this.thread.listener;
        if (cb != null) {
            // The -1 report and the key-frame request happen only when a listener is set; the
            // reset below is posted either way.
            cb.decoderCallback(-1);
            this.thread.listener.requestKey();
        }

        this.thread.postReset("codec error");
    }

    @Override
    public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        DecodecThread_car dt = this.thread;
        if (!dt.running) return;
        MediaCodec codec = dt.codec;
        // The identity check drops indexes from any codec other than the current one.
        if (codec == null || codec != mediaCodec) return;
        dt.inputIndexes.offer(Integer.valueOf(index));
        dt.outputReady.set(false);
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
        DecodecThread_car dt = this.thread;

        if (dt.running) {
            MediaCodec codec = dt.codec;
            if (codec != null && codec == mediaCodec) {
                try {
                    // Passing true renders the buffer before releasing it, and pendingCount then
                    // tallies rendered frames.
                    mediaCodec.releaseOutputBuffer(index, true);
                    dt.pendingCount++;

                    long now = System.currentTimeMillis();
                    // Once 3 s or more have passed, the count divided by 3 gives whole frames per
                    // second, e.g. 75 frames give 25. The window then restarts, with the count and
                    // waitMillis cleared.
                    if (now - dt.lastTimestamp > 3000L) {
                        RuntimeInfo.dec_fps = dt.pendingCount / 3;

                        Object[] args = new Object[]{
                                dt.pendingCount / 3,
                                dt.inputIndexes.size(),
                                dt.waitMillis
                        };
                        Logger2.i("DecodecThread_car", String.format("Decode FPS: %d, Queue: %d, Wait: %dms", args));

                        dt.pendingCount = 0;
                        dt.lastTimestamp = now;
                        dt.waitMillis = 0;
                    }
                    return;
                } catch (Exception e) {
                    ErrorLogger.log(e, new StringBuilder("Release output error: "), "DecodecThread_car");
                    try {
                        // If rendering failed, the buffer is still handed back without rendering,
                        // and a second failure is ignored.
                        mediaCodec.releaseOutputBuffer(index, false);
                    } catch (Exception ex) {
                        // no-op
                    }
                    return;
                }
            }
        }

        try {
            // Output from a stopped thread or a stale codec is discarded without rendering.
            mediaCodec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            // no-op
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat fmt) {
        DecodecThread_car dt = this.thread;
        if (!dt.running) return;
        if (dt.codec == null) return;

        try {
            // width/height
            dt.width = fmt.getInteger("width");
            if (fmt.containsKey("crop-left") && fmt.containsKey("crop-right")) {
                // Crop bounds are inclusive, so width is right - left + 1; for example, crop-left
                // 0 and crop-right 1919 give 1920, replacing the plain width key.
                dt.width = fmt.getInteger("crop-right") + 1 - fmt.getInteger("crop-left");
            }

            dt.height = fmt.getInteger("height");
            if (fmt.containsKey("crop-top") && fmt.containsKey("crop-bottom")) {
                // Height follows the same inclusive rule, e.g. crop-top 0 and crop-bottom 1079
                // give 1080.
                dt.height = fmt.getInteger("crop-bottom") + 1 - fmt.getInteger("crop-top");
            }

            Logger2.i("DecodecThread_car", "Decoder size changed: " + dt.width + "x" + dt.height);

            DecoderCallback cb = dt.listener;
            if (cb != null) {
                cb.decoderSizeChage(dt.width, dt.height, fmt);
            }
        } catch (Exception e) {
            // If a key is absent or not an integer, getInteger throws; the error is logged and the
            // listener is not told the size.
            ErrorLogger.log(e, new StringBuilder("onOutputFormatChanged error: "), "DecodecThread_car");
        }
    }
}
