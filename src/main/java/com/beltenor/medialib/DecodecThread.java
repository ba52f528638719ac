/*
 * Feeds compressed video frames from a shared blocking queue into an Android MediaCodec decoder
 * that renders straight onto a Surface. start() configures a codec for the current MIME type, or
 * falls back to a named software codec if that fails, and then spawns a worker thread that
 * executes run(). The worker throws away queued frames until one passes the key-frame check. It
 * then strips an optional 8-byte timestamp prefix, queues each frame, renders every ready output
 * buffer and reports output size changes to the callback. reset() tears the codec down and calls
 * start() again, and the worker itself calls it after repeated errors.
 */
package com.beltenor.medialib;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.beltenor.common.Logger2;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class DecodecThread extends BaseDecodecThread implements Runnable {
    public String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    public MediaCodec mediaCodec;
    public MediaFormat mediaFormat;
    public String decoderName;
    /**
     * When true, each queued array begins with an 8-byte value read by MediaUtil.BytesToLong.
     * run() skips those bytes and passes the value divided by 1000 as the presentation time in
     * microseconds.
     */
    public boolean h264HasTime = true;
    /**
     * run() loops only while this equals the current thread, so replacing or nulling it ends an
     * older worker.
     */
    public Thread decodeThread;
    public final Surface surface;
    public final LinkedBlockingQueue<byte[]> dataQueue;
    public final DecoderCallback callback;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public boolean running = false;
    /**
     * While false, run() discards queued frames until one passes MediaUtil.checkIsIFrame.
     */
    public boolean gotKeyFrame = false;
    /**
     * Initial format size handed to createVideoFormat. It is overwritten on each output format
     * change, so a later start() configures with the last reported size.
     */
    public int width = 3840;
    public int height = 2160;
    /**
     * Counts consecutive failed input dequeues or loop exceptions. It is cleared by start(),
     * onDestroy() and each successful input dequeue.
     */
    public int errorCount = 0;
    /** Set when the output surface changes size: the decoder then waits for the next key frame. */
    public volatile boolean isChangeSize = false;

    public void setIsChangeSize(boolean isChangeSize) {
        this.isChangeSize = isChangeSize;
    }

    /**
     * This constructor leaves decoderName null and h264HasTime true.
     */
    public DecodecThread(Surface surface, String mime_type, LinkedBlockingQueue<byte[]> queue, DecoderCallback callBack) {
        this.surface = surface;
        this.callback = callBack;
        this.mimeType = mime_type;
        this.dataQueue = queue;
    }

    public void start(String type) {
        this.mimeType = type;
        start();
    }

    @Override
    public void start() {
        // running stays false until the codec path begins, so a failure before that point lets the
        // new worker exit at once.
        errorCount = 0;
        running = false;
        gotKeyFrame = false;
        try {
            // The exception is caught by the catch below, so a null surface also goes down the
            // fallback path.
            if (surface == null) {
                Logger2.e("DecodecThread_bak", "H264Decoder->start " + this.decoderName + " startDecoder failed, please check the MediaCodec is init correct");
                throw new IllegalArgumentException("H264Decoder startDecoder failed, please check the Surface");
            }
            mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
            // KEY_LOW_LATENCY exists only from API level 30.
            if (Build.VERSION.SDK_INT >= 30) {
                mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            }
            // Priority 0 requests realtime operation from the codec.
            mediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);
            mediaFormat.setInteger(MediaFormat.KEY_OPERATING_RATE, 120);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 60);

            Logger2.e("DecodecThread_bak", "H264Decoder->start " + this.decoderName);
            running = true;
            // Takes whichever decoder the platform offers first for this MIME type.
            mediaCodec = MediaCodec.createDecoderByType(mimeType);
            mediaCodec.configure(mediaFormat, surface, null, 0);
            mediaCodec.start();
            Logger2.i("DecodecThread_bak", "H264Decoder->start " + this.decoderName + " 硬解成功");
            if (this.callback != null) {
                this.callback.decoderCallback(1);
            }
            running = true;
        } catch (Exception e) {
            Logger2.e("DecodecThread_bak", "H264Decoder->start " + this.decoderName + " 硬解失败  e:" + e.toString());
            try {
                // "video/avc" is the value of MIMETYPE_VIDEO_AVC, and every other MIME type gets
                // the HEVC software decoder.
                if (mimeType.equals("video/avc")) {
                    mediaCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
                } else {
                    mediaCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                }
                if (mediaCodec != null && surface != null) {
                    mediaCodec.configure(mediaFormat, surface, null, 0);
                    mediaCodec.start();
                }
                Logger2.i("DecodecThread_bak", "H264Decoder->start " + this.decoderName + " 软解成功");
                if (this.callback != null) {
                    this.callback.decoderCallback(2);
                }
                running = true;
            } catch (Exception e2) {
                Logger2.e("DecodecThread_bak", "H264Decoder->start " + this.decoderName + " 软解失败  e:" + e2.toString());
                if (this.callback != null) {
                    this.callback.decoderCallback(-1);
                }
            }
        }
        // The worker is started on every path. It idles in 50 ms steps while mediaCodec is null
        // and exits at once if running is still false.
        decodeThread = new Thread(this);
        decodeThread.start();
    }

    /**
     * streamID becomes decoderName, which appears only in log lines.
     */
    public DecodecThread(LinkedBlockingQueue<byte[]> queue, Surface surface, String streamID, String mime_type, boolean h264_has_time, DecoderCallback callBack) {
        this.mimeType = mime_type;
        this.h264HasTime = h264_has_time;
        this.dataQueue = queue;
        this.surface = surface;
        this.decoderName = streamID;
        this.callback = callBack;
        Logger2.e("DecodecThread_bak", "DecodeInputThread mime_type:" + mime_type + " h264_has_time:" + h264_has_time);
    }

    /**
     * The worker loop ends because running is false and decodeThread no longer matches. The
     * interrupt wakes a worker blocked in dataQueue.take() with an InterruptedException.
     */
    @Override
    public void onDestroy() {
        Logger2.e("DecodecThread_bak", "H264Decoder->destroy " + this.decoderName);
        errorCount = 0;
        gotKeyFrame = false;
        running = false;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (Exception e) {
                Logger2.e("DecodecThread_bak", "H264Decoder->mMediaCodec->destroy e:" + e.toString());
                e.printStackTrace();
            }
            // Nulled even if stop or release threw, so the next start() creates a fresh codec.
            mediaCodec = null;
        }
        try {
            if (decodeThread != null) {
                decodeThread.interrupt();
            }
        } catch (Exception e) {
        } finally {
            decodeThread = null;
        }

        Logger2.e("DecodecThread_bak", "H264Decoder->destroy end");
    }

    @Override
    public synchronized void reset() {
        Logger2.e("DecodecThread_bak", "H264Decoder ->reset() " + decoderName + " size=" + dataQueue.size() + " mSurface sValid:" + surface.isValid());
        try {
            // Captured before onDestroy() nulls decodeThread.
            boolean onDecodeThread = Thread.currentThread() == decodeThread;
            onDestroy();
            if (onDecodeThread) {
                // onDestroy() interrupted the calling worker itself. Clearing the flag keeps
                // Thread.sleep(100) from throwing and skipping start(). The old loop still ends
                // because decodeThread now names the new thread.
                Thread.interrupted();
            }
            Thread.sleep(100);
            start();
            if(callback!=null){
                // The new decoder begins with gotKeyFrame false, so a key frame is requested to
                // avoid a long run of dropped frames.
                this.callback.requestKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("DecodecThread_bak", "H264Decoder Decoder->reset " + decoderName + " try drest e:" + e.toString());
            if (callback != null) {
                this.callback.decoderCallback(-1);
            }
        }
    }


    @Override
    public void run() {
        // Used only to log how long the first key frame took to arrive.
        long startTime = System.currentTimeMillis();
        ByteBuffer inputBuffer;
        int inputBufferIndex;
        byte[] data = null;
        byte[] spsData;
        byte[] ptsData;
        // time of the last fps log
        long lastFpsTime = 0;
        int count = 0;
        while (running && decodeThread == Thread.currentThread()) {
            if (mediaCodec == null) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
                continue;
            }
            try {
                //-1代表一直等待，0表示不需要等待
                inputBufferIndex = mediaCodec.dequeueInputBuffer(5);
                // A negative index means no free input buffer appeared within the 5 µs timeout.
                if (inputBufferIndex < 0) {
                    Logger2.d("DecodecThread_bak", "Decode  inputBufferIndex:" + inputBufferIndex + " e_count:" + errorCount);
                    try {
                        errorCount++;
                        Thread.sleep(10);
                        // A reset happens only at the 100th, 200th, and so on, consecutive miss,
                        // and only with at least 80 frames backed up. With 10 ms sleeps, that is a
                        // second or more of starved input.
                        if (errorCount % 100 == 0 && dataQueue.size() >= 80) {
                            Logger2.i("DecodecThread_bak", "H264Decoder reset DecodeThread " + decoderName + "  d_count=" + errorCount + " size:" + dataQueue.size() + " inputBufferIndex=" + inputBufferIndex);
                            reset();
                        }
                    } catch (Exception e1) {
                        Logger2.e("DecodecThread_bak", "H264Decoder DecodeThread  " + decoderName + "  e1=" + e1.toString());
                    }
                    continue;
                } else {
                    errorCount = 0;
                }
                try {
                    // Blocks while holding the dequeued input index, and every path below either
                    // fills that index or queues it empty.
                    data = dataQueue.take();
                    // A size change forces a wait for a fresh key frame, which the callback is
                    // asked to send.
                    if (isChangeSize) {
                        isChangeSize = false;
                        gotKeyFrame = false;
                        if (callback != null) callback.requestKey();
                    }
                    if (!gotKeyFrame) {
                        Logger2.e("DecodecThread_bak", "DecodeInputThread need  first key " + decoderName + " name:" + mediaCodec.getName());
                        int i = 0;
                        StringBuffer sb;
                        boolean findKey = false;
                        // Each non-key frame is dropped and the next one taken, until a frame
                        // passes the check or running turns false.
                        while (running && !findKey) {
                            sb = new StringBuffer();
                            i++;
                            int tmp_index = h264HasTime ? 8 : 0;
                            // Logs bytes from the payload start up to index 29. An array shorter
                            // than 30 bytes throws here and lands in the catch below.
                            for (int c = tmp_index; c < 30; c++) {
                                sb.append(data[c]);
                                sb.append(" ");
                            }
                            byte[] ndata = new byte[8];
                            // The first 8 bytes are read as a timestamp for logging whether or not
                            // h264HasTime is set.
                            System.arraycopy(data, 0, ndata, 0, 8);
                            long ptss = MediaUtil.BytesToLong(ndata);
                            Logger2.i("DecodecThread_bak", "H264Decoder " + i + " " + ptss + " data->" + sb.toString() + " length:" + data.length);

                            findKey = MediaUtil.checkIsIFrame(data, h264HasTime ? 8 : 0);
                            if (!findKey) {
                                data = dataQueue.take();
                                continue;
                            }
                            gotKeyFrame = true;
                            try {

                                // Always skips 8 bytes before parsing, and the parsed size is only
                                // logged.
                                byte[] sps = new byte[data.length - 8];
                                System.arraycopy(data, 8, sps, 0, data.length - 8);
                                int[] size = H264SPSPaser.getSizeFromSps(sps);
                                if (size != null && size.length == 2) {
                                    Logger2.e("DecodecThread_bak", "H264Decoder sps size:" + size[0] + "x" + size[1]);
                                } else {
                                    Logger2.d("DecodecThread_bak", "H264Decoder sps size null " + data[8] + " " + data[9] + " " + data[10] + " " + data[11] + " " + data[12]);
                                }
                            } catch (Exception e) {
                                Logger2.e("DecodecThread_bak", "H264Decoder sps e:" + e.toString());
                                e.printStackTrace();
                            }


                            Logger2.e("DecodecThread_bak", "H264Decoder  find " + decoderName + "  first key dif:" + (System.currentTimeMillis() - startTime));
                        }
                    }
                    // A null or empty frame is sent as an empty buffer so that the held input
                    // index goes back to the codec.
                    if (data == null || data.length == 0) {
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, System.nanoTime() / 1000, 0);
                        continue;
                    }
                } catch (Exception e1) {
                    // Any failure while fetching, including the interrupt from onDestroy(),
                    // returns the held input buffer empty.
                    Logger2.e("DecodecThread_bak", "Main get data<0 e=" + e1.toString());
                    if (mediaCodec != null) {
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, System.nanoTime() / 1000, 0);
                    }
                    continue;
                }

                inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                inputBuffer.clear();
                // Without a prefix the whole array is the payload, stamped with the current
                // System.nanoTime() in microseconds.
                if (!h264HasTime) {
                    inputBuffer.put(data);
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, System.nanoTime() / 1000, 0);
                } else {
                    // Example: a 1000-byte array yields an 8-byte timestamp and a 992-byte
                    // payload.
                    ptsData = new byte[8];
                    System.arraycopy(data, 0, ptsData, 0, 8);
                    spsData = new byte[data.length - 8];
                    System.arraycopy(data, 8, spsData, 0, data.length - 8);
                    inputBuffer.put(spsData);
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, spsData.length, MediaUtil.BytesToLong(ptsData) / 1000, 0);
                }
                count++;
                // count/3 is the average rate over the 3-second window: 180 frames gives 60. The
                // first log fires at once because lastFpsTime starts at 0.
                if (System.currentTimeMillis() - lastFpsTime >= 3 * 1000) {
                    lastFpsTime = System.currentTimeMillis();
                    Logger2.i("DecodecThread_bak", " fps-----" + decoderName + "------>count:" + count / 3 + " size:" + dataQueue.size() + " name:" + mediaCodec.getName());
                    count = 0;
                }
                // The first dequeue waits 1 µs and later ones do not wait. Passing true to
                // releaseOutputBuffer renders each frame onto the surface.
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 1);
                while (running && outputBufferIndex >= 0) {
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);//尝试取下一个解码结果
                }
                // The drain loop exits on a negative index, and of those values only a format
                // change is handled.
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat mediaFormat = mediaCodec.getOutputFormat();
                    width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    if (mediaFormat.containsKey(MediaFormat.KEY_CROP_LEFT) && mediaFormat.containsKey(MediaFormat.KEY_CROP_RIGHT)) {
                        // Example: crop-left 0 and crop-right 1919 give 1920, because the crop
                        // edges are inclusive.
                        width = mediaFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) + 1 - mediaFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
                    }
                    height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    if (mediaFormat.containsKey(MediaFormat.KEY_CROP_TOP) && mediaFormat.containsKey(MediaFormat.KEY_CROP_BOTTOM)) {
                        height = mediaFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM) + 1 - mediaFormat.getInteger(MediaFormat.KEY_CROP_TOP);
                    }
                    Logger2.i("DecodecThread_bak", "H264Decoder " + decoderName + " size changed: " + width + "x" + height + "\nMediaCodec.INFO_OUTPUT_FORMAT_CHANGED encoder output format changed: " + mediaFormat);
                    if (this.callback != null) {
                        this.callback.decoderSizeChage(width, height, mediaFormat);
                        // Pauses only when a callback received the new size.
                        Thread.sleep(45);
                    }
                }
            } catch (Exception e) {
                Logger2.e("DecodecThread_bak", "H264Decoder DecodeThread  e=" + e.toString() + " d_count:" + errorCount + " size:" + dataQueue.size());
                e.printStackTrace();
                try {
                    errorCount++;
                    // A reset happens only at every 60th consecutive error with at least 20 frames
                    // queued. Otherwise the loop sleeps 30 ms and retries.
                    if (errorCount % 60 == 0 && dataQueue.size() >= 20) {
                        e.printStackTrace();
                        Logger2.i("DecodecThread_bak", "H264Decoder DecodeThread " + decoderName + "  d_count=" + errorCount + " size:" + dataQueue.size() + " e=" + e.toString());
                        reset();
                    } else {
                        Thread.sleep(30);
                    }
                } catch (Exception e2) {
                    Logger2.e("DecodecThread_bak", "H264Decoder DecodeThread  " + decoderName + "  e1=" + e2.toString());
                }
            }
        }
        // Reached once running turns false or another thread has replaced this worker.
        Logger2.e("DecodecThread_bak", "H264Decoder " + decoderName + " DecodeThread( )  \n\n ===stop output DecodeThread===");
    }

}
