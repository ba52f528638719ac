/*
 * Decodes compressed video frames taken from a shared queue with a MediaCodec that renders to a
 * Surface. start() starts a HandlerThread for codec callbacks, builds the codec through reset,
 * then starts the decode thread that runs run(). run() reads each queued array as an 8-byte
 * big-endian timestamp followed by the frame payload. It waits for a key frame, reads the frame
 * size from its SPS and rebuilds the codec when that size changes, then copies the payload into a
 * free input buffer whose index it takes from inputIndexes. Rebuilds go through the synchronized
 * resetIfReady, which the resetting flag limits to one at a time; onDestroy stops the loop and
 * releaseCodec tears down the callback thread and the codec.
 */
package com.beltenor.medialib;

import logging.ErrorLogger;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.beltenor.common.Logger2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DecodecThread_car extends BaseDecodecThread implements Runnable {
    private static final String TAG = "DecodecThread_car";
    private static final String MIME_TYPE_HEVC = "video/hevc";

    public final Surface surface;
    public MediaFormat format;
    public MediaCodec codec;
    public Thread decodeThread;
    public final DecoderCallback listener;

    /**
     * The constructor always overwrites this default; only an exact match with the HEVC type
     * selects the HEVC SPS parser, and any other value uses the H.264 parser.
     */
    public String mimeType = MIME_TYPE_HEVC;
    /**
     * Set true in start() before the first rebuild and false in releaseCodec and onDestroy; the
     * decode loop, dequeueInputIndex, RenderThread and every reset path check it.
     */
    public boolean running = false;
    public final AtomicBoolean resetting = new AtomicBoolean(false);
    /**
     * Holds a key frame to feed again after a size-driven rebuild; run() uses it only while
     * pendingRestart is also set.
     */
    public byte[] pendingFrame;
    /**
     * Cleared by every rebuild, so after each rebuild run() drops frames until the next key frame.
     */
    public boolean configReceived = false;
    /**
     * Size of the last successfully built codec, stored rounded down to even; postReset rebuilds
     * at this size, and the first rebuild in start() uses these defaults.
     */
    public int width = 1080;
    public int height = 1920;
    /**
     * RenderThread drains this list while holding the list's own lock.
     */
    public final ArrayList<Integer> outputIndexes = new ArrayList<>();
    /**
     * Indexes of free codec input buffers; this class takes from it, re-offers an index only when
     * a submit fails, and clears it on each rebuild and forced flush.
     */
    public final LinkedBlockingQueue<Integer> inputIndexes = new LinkedBlockingQueue<>();

    public final LinkedBlockingQueue<byte[]> frameQueue;

    // 性能监控
    public long firstTimestamp = -1;

    public int pendingCount = 0;
    public long lastTimestamp = 0;

    public boolean codecStarted = false;

    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * dequeueInputIndex forces a flush and restart only while this is true; each successful
     * rebuild sets it true.
     */
    public final AtomicBoolean outputReady = new AtomicBoolean(true);

    // 用于监控等待时间
    public int waitMillis = 0;

    public HandlerThread callbackThread;
    public Handler callbackHandler;
    /**
     * Handed this instance and registered with each new codec through setCallback.
     */
    public final app.media.CodecCallback codecCallback = new app.media.CodecCallback(this);

    /**
     * Size last requested for a rebuild; resetDecoder rounds it down to even, and run() compares
     * it with the size parsed from each first key frame.
     */
    public int tempWidth = 0;
    public int tempHeight = 0;
    public boolean pendingRestart = false;

    /**
     * The frame queue is shared with its producer; this class only takes from it and clears it in
     * releaseCodec.
     */
    public DecodecThread_car(Surface surface, String mimeType, LinkedBlockingQueue<byte[]> frameQueue, DecoderCallback listener) {
        this.surface = surface;
        this.listener = listener;
        this.mimeType = mimeType;
        this.frameQueue = frameQueue;
    }

    @Override
    public void onDestroy() {
        Logger2.i(TAG, "Destroying decoder");

        // Clearing running and interrupting wakes a blocking take() or poll() with
        // InterruptedException, so the loop ends; join waits at most 2 s.
        if (decodeThread != null && decodeThread.isAlive()) {
            running = false;
            decodeThread.interrupt();
            try {
                decodeThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            decodeThread = null;
        }

        // Runs even when the decode thread never started, so the callback thread and codec are
        // still released.
        releaseCodec();

        Logger2.i(TAG, "Decoder destroyed");
    }

    @Override
    public void run() {
        // 优化线程优先级
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

        Logger2.d(TAG, "run isRunning：" + running);

        while (running) {
            try {
                // Between start() and a finished rebuild, or while one is running, the loop only
                // polls every 50 ms.
                if (codec == null || !codecStarted) {
                    Logger2.d(TAG, "Waiting for codec configuration...");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }

                byte[] data = null;
                // Feeds the saved key frame once after a size-driven rebuild instead of taking a
                // new frame.
                if (pendingFrame != null && pendingRestart) {
                    data = pendingFrame;
                    pendingFrame = null;
                    pendingRestart = false;
                } else {
                    data = frameQueue.take();
                }

                // An array of 8 bytes or fewer holds at most the timestamp and no payload.
                if (data.length <= 8) {
                    Logger2.w(TAG, "Data too short: " + data.length);
                    continue;
                }

                // 等待配置帧
                if (!configReceived) {
                    long spstime = System.currentTimeMillis();
                    boolean keyFrameFound = false;
                    // Drops non-key frames, taking the next queued frame each time, until one
                    // whose payload starting at byte 8 is a key frame.
                    while (running && !keyFrameFound) {
                        keyFrameFound = MediaUtil.checkIsIFrame(data, 8);
                        if (keyFrameFound) {
                            configReceived = true;
                            try {
                                // Payload without the timestamp header, as the SPS parsers expect.
                                byte[] temp = new byte[data.length - 8];
                                System.arraycopy(data, 8, temp, 0, data.length - 8);
                                int newWidth = 1080;
                                int newHeight = 1920;
                                if (mimeType.equals(MIME_TYPE_HEVC)) {
                                    HevcSpsParser.SpsInfo spsInfo = HevcSpsParser.parseFromAnnexB(temp);
                                    if (spsInfo != null) {
                                        newWidth = spsInfo.width;
                                        newHeight = spsInfo.height;
                                        // A parsed zero dimension falls back to 1920x1080; if
                                        // parsing returns null, no size check runs and the frame
                                        // decodes at the current size.
                                        if (newWidth == 0 || newHeight == 0) {
                                            newWidth = 1920;
                                            newHeight = 1080;
                                        }
                                        // On a size change the key frame is kept for replay and
                                        // the codec is rebuilt. resetDecoder clears
                                        // configReceived, and because pendingRestart is set, the
                                        // next outer pass feeds this same frame again. If the new
                                        // size parses the same, decoding proceeds. The size is
                                        // compared rounded down to even, as resetDecoder stores it.
                                        if (tempWidth != newWidth - newWidth % 2 || tempHeight != newHeight - newHeight % 2) {
                                            pendingRestart = true;
                                            pendingFrame = data;
                                            tempWidth = newWidth;
                                            tempHeight = newHeight;
                                            reset(newWidth, newHeight);
                                            continue;
                                        }
                                    }
                                } else {
                                    // Accepted only as a two-element array of width and height.
                                    int[] spsSize = H264SPSPaser.getSizeFromSps(temp);
                                    if (spsSize != null && spsSize.length == 2 ) {
                                        newWidth = spsSize[0];
                                        newHeight = spsSize[1];
                                        if (newWidth == 0 || newHeight == 0) {
                                            newWidth = 1920;
                                            newHeight = 1080;
                                        }
                                        // Example: an SPS giving 1281x721 is compared as 1280x720;
                                        // after a rebuild at that size it matches, so no second
                                        // rebuild follows.
                                        if (tempWidth != newWidth - newWidth % 2 || tempHeight != newHeight - newHeight % 2) {
                                            pendingRestart = true;
                                            pendingFrame = data;

                                            tempWidth = newWidth;
                                            tempHeight = newHeight;
                                            reset(newWidth, newHeight);
                                            continue;
                                        }
                                    } else {
                                        Logger2.d(TAG, "H264Decoder sps size null " + data[8] + " " + data[9] + " " + data[10] + " " + data[11] + " " + data[12]);
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.e(TAG, "H264Decoder sps e:" + e.toString());
                                e.printStackTrace();
                            }
                            long spstime2 = System.currentTimeMillis();
                            Logger2.i(TAG, "H264Decoder  first key dif:" + (spstime2 - spstime));
                        } else {
                            // Inner loop continues with this next frame until a key frame appears
                            // or running turns false.
                            data = frameQueue.take();
                        }
                    }
                }

                if (data == null) continue;
                if (data.length == 0) continue;

                // 读取时间戳（大端）
                long timestamp = 0;
                // Example: header bytes 00 00 00 00 00 00 01 F4 give 500.
                if (data.length >= 8) {
                    for (int i = 0; i < 8; i++) {
                        timestamp = (timestamp << 8) | (data[i] & 0xFF);
                    }
                }

                // 提取真实数据
                byte[] realData = new byte[data.length - 8];
                System.arraycopy(data, 8, realData, 0, realData.length);

                // Null means the wait timed out or running turned false; the frame is then
                // dropped.
                Integer inputIndex = dequeueInputIndex();
                if (inputIndex == null) continue;

                queueInput(inputIndex, realData, timestamp);
            } catch (InterruptedException e) {
                Logger2.i(TAG, "Decoder thread interrupted");
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                Logger2.e(TAG, "Unexpected error: " + e.getMessage());
                postReset("decode loop error");
            }
        }
        Logger2.i(TAG, "Decoder thread stopped");
    }

    /**
     * Polls in 100 ms steps. After 500 ms it flushes and restarts the codec, but only while
     * outputReady is set. After 2 s it posts a reset and returns null. It also
     * returns null once running turns false.
     */
    public final Integer dequeueInputIndex() throws InterruptedException {
        Integer inputIndex = null;
        long waitStartTime = System.currentTimeMillis();

        while (inputIndex == null && running) {
            inputIndex = inputIndexes.poll(100, TimeUnit.MILLISECONDS);

            if (inputIndex == null) {
                long waitTime = System.currentTimeMillis() - waitStartTime;
                waitMillis = (int) waitTime;

                // After the first 500 ms this runs on every 100 ms poll until an index arrives or
                // 2 s pass.
                if (waitTime > 500 && outputReady.get()) {
                    Logger2.d(TAG, "Long wait (" + waitTime + "ms), triggering activation");
                    if (codec != null) {
                        try {
                            Logger2.d(TAG, "Force activating decoder");
                            codec.flush();
                            inputIndexes.clear();
                            // In asynchronous mode a flushed codec resumes only after start().
                            codec.start();
                            if (inputIndexes.isEmpty()) {
                                outputReady.set(true);
                            }
                        } catch (IllegalStateException e) {
                            Logger2.e(TAG, "Force activation failed (IllegalState): " + e.getMessage());
                            // Runs on the calling thread, so the decode thread rebuilds the codec
                            // before it polls again.
                            reset(width, height);
                        } catch (Exception e) {
                            ErrorLogger.logError(e, new StringBuilder("Force activation failed: "), TAG);
                        }
                    }
                }

                // Example: after about 2.1 s without an index the rebuild is posted and this frame
                // is dropped.
                if (waitTime > 2000) {
                    Logger2.e(TAG, "Input buffer wait timeout after 2s, resetting");
                    postReset("input buffer timeout");
                    return null;
                }
            }
        }
        return inputIndex;
    }

    public final void queueInput(int inputIndex, byte[] data, long timestamp) {
        try {
            // Any exception here other than IllegalStateException, a null codec included, goes to
            // the second catch, which keeps the index.
            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
            if (inputBuffer == null) {
                Logger2.e(TAG, "Input buffer is null for index " + inputIndex);
                return;
            }

            // Resets position and limit so the payload is written from offset 0 over any old
            // contents.
            inputBuffer.clear();
            inputBuffer.put(data);

            if (timestamp >= 0 && firstTimestamp <= 0) {
                firstTimestamp = timestamp;
            }

            // Submits the whole payload at offset 0 with presentation time 0 and no flags.
            codec.queueInputBuffer(inputIndex,
                    0, data.length, 0,0);
        } catch (IllegalStateException e) {
            Logger2.e(TAG, "Submit failed (IllegalState): " + e.getMessage());
            postReset("submit IllegalState");
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Submit error: "), TAG);
            // The frame is dropped (a frame larger than the buffer overflows it), but the index
            // was not queued, so it is kept for the next frame.
            inputIndexes.offer(inputIndex);
        }
    }

    /**
     * Does nothing once running is false; with a callback thread the rebuild is queued there and
     * the caller returns at once.
     */
    public final void postReset(String reason) {
        if (!running) return;
        if (callbackHandler != null) {
            // The lambda reads width and height when it runs, so it uses the size of the codec
            // current at that time.
            callbackHandler.post(() -> resetIfReady(width, height, reason));
            return;
        }
        resetIfReady(width, height, reason);
    }

    /**
     * Rebuilds at the current size on the caller's thread.
     */
    public final void resetWithReason(String reason) {
        resetIfReady(width, height, reason);
    }

    @Override
    public void reset() {
        postReset("reset()");
    }

    /**
     * Rebuilds on the caller's thread at the given size; this lock and the one in resetIfReady are
     * on the same object and are reentrant.
     */
    public synchronized void reset(int width, int height) {
        resetIfReady(width, height, "reset");
    }

    public final synchronized void resetIfReady(int width, int height, String reason) {
        if (!running) return;
        // An invalid surface cannot be passed to configure, so the rebuild is skipped and the
        // current codec stays.
        if (surface == null || !surface.isValid()) {
            Logger2.e(TAG, "reset skipped (" + reason + "): surface invalid");
            return;
        }
        // A second rebuild while one is running is skipped, not queued.
        if (!resetting.compareAndSet(false, true)) {
            Logger2.w(TAG, "reset skipped (" + reason + "): already resetting");
            return;
        }
        try {
            resetDecoder(width, height, reason);
        } finally {
            resetting.set(false);
        }
    }

    public final void resetDecoder(int width, int height, String reason) {
        // Clearing these first makes run() sleep until the new codec starts, then wait for a key
        // frame.
        codecStarted = false;
        configReceived = false;
        inputIndexes.clear();
        tempWidth = width;
        tempHeight = height;
        // Example: 1081x1921 becomes 1080x1920.
        if (width % 2 != 0) {
            tempWidth = width - 1;
        }
        if (height % 2 != 0) {
            tempHeight = height - 1;
        }

        try {
            Logger2.e(TAG, "H264Decoder->reset (" + reason + ") tempWidth:" + tempWidth + ",tempHeight=" + tempHeight);
            // The field is cleared before teardown so run() and RenderThread see no codec while
            // the old one is released; each teardown step is caught on its own so a failure does
            // not stop the next.
            if (codec != null) {
                MediaCodec oldCodec = codec;
                codec = null;
                try {
                    oldCodec.flush();
                } catch (Exception e) {
                    Logger2.e(TAG, "H264Decoder->reset flush: " + e);
                }
                try {
                    oldCodec.stop();
                } catch (Exception e) {
                    Logger2.e(TAG, "H264Decoder->reset stop: " + e);
                }
                try {
                    oldCodec.release();
                } catch (Exception e) {
                    Logger2.e(TAG, "H264Decoder->reset release: " + e);
                }
            }

            // 2. 创建解码器
            format = MediaFormat.createVideoFormat(mimeType, tempWidth, tempHeight);
            // The low-latency key exists from Android 11 (API 30) on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
                } catch (Exception e) {
                    Logger2.d(TAG, "reset KEY_LOW_LATENCY not supported");
                }
            }
            // Priority 0 asks for real-time operation; the operating rate of 120 is a hint set
            // above the 60 fps frame rate.
            format.setInteger(MediaFormat.KEY_PRIORITY, 0);
            format.setInteger(MediaFormat.KEY_OPERATING_RATE, 120);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 60);

            try {
                codec = MediaCodec.createDecoderByType(mimeType);
                // Callbacks for the new codec are delivered on the callback thread's looper.
                codec.setCallback(codecCallback, callbackHandler);

                codec.configure(format, surface, null, 0);

                // Cleared again before start(), so indexes from the old codec cannot be used with
                // the new one, while those the new codec hands out from start() on are kept.
                inputIndexes.clear();
                Logger2.i(TAG, "Decoder start 前: " + codec.getName());
                // From here the codec may hand out input indexes through the callback.
                codec.start();
                codecStarted = true;
                outputReady.set(true);

                Logger2.i(TAG, "Decoder reset: " + codec.getName());
                // Only a successful build updates the stored size.
                this.width = tempWidth;
                this.height = tempHeight;
                if (listener != null) listener.decoderCallback(1);
            } catch (Exception e) {
                Logger2.e(TAG, "reset decoder failed: " + e.getMessage());
                codecStarted = false;
                releaseCodec();
                if (listener != null) listener.decoderCallback(-1);
                throw new RuntimeException("reset Failed to initialize decoder", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.decoderCallback(-1);
        }
    }

    public final void releaseCodec() {
        // Cleared first so every loop that checks running stops before the codec goes away.
        running = false;
        inputIndexes.clear();
        if (frameQueue != null) frameQueue.clear();
        HandlerThread ht = callbackThread;
        callbackThread = null;
        callbackHandler = null;
        // The callback thread is stopped and joined for up to 1 s before the codec is released.
        if (ht != null) {
            ht.quitSafely();
            try {
                ht.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        MediaCodec oldCodec = codec;
        codec = null;
        codecStarted = false;
        if (oldCodec != null) {
            try {
                oldCodec.flush();
            } catch (Exception e) {
                Logger2.e(TAG, "Flush decoder error: " + e);
            }
            try {
                oldCodec.stop();
            } catch (Exception e) {
                Logger2.e(TAG, "Stop decoder error: " + e);
            }
            try {
                oldCodec.release();
            } catch (Exception e) {
                Logger2.e(TAG, "Release decoder error: " + e);
            }
        }
    }

    /**
     * Starting again while running does nothing.
     */
    @Override
    public void start() {
        if (running) {
            Logger2.w(TAG, "Decoder already running");
            return;
        }

        try {
            // 验证参数
            if (surface == null || !surface.isValid()) {
                throw new IllegalArgumentException("Surface is null or invalid");
            }

            // The callback thread must exist before the rebuild, because resetDecoder registers
            // its handler with the codec.
            callbackThread = new HandlerThread("CodecCallback");
            callbackThread.start();
            callbackHandler = new Handler(callbackThread.getLooper());
            // Set before the rebuild, because resetIfReady returns at once while running is false.
            running = true;

            reset(width, height);

            // 使用优先级更高的线程
            decodeThread = new Thread(this, "DecodeThread_car");
            decodeThread.start();

            Logger2.i(TAG, "Decoder started successfully");

        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Start failed: "), TAG);
            running = false;
            if (listener != null) listener.decoderCallback(-1);
        }
    }

    /**
     * Every 16 ms it releases all collected output indexes and renders only the last of each
     * batch. Example: with indexes 4, 5 and 6 collected, 4 and 5 are released without rendering
     * and counted as dropped, and 6 is rendered.
     */
    public class RenderThread extends Thread {
        public boolean lastBatch = false;
        public int outputIndex;
        public int droppedCount = 0;

        public RenderThread() {
        }

        public final ArrayList<Integer> pendingIndexes = new ArrayList<>();

        @Override
        public void run() {
            // Thread.run() without a Runnable does nothing, so this call has no effect.
            super.run();
            while (running) {
                if (codec == null) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                    continue;
                }

                // Takes a copy under the lock and clears the list, so the lock is not held while
                // buffers are released.
                synchronized (outputIndexes) {
                    if (!outputIndexes.isEmpty()) {
                        pendingIndexes.addAll(outputIndexes);
                        outputIndexes.clear();
                    }
                }

                if (!pendingIndexes.isEmpty()) {
                    for (int i = 0; i < pendingIndexes.size(); i++) {
                        outputIndex = pendingIndexes.get(i);
                        try {
                            lastBatch = (i == pendingIndexes.size() - 1);
                            codec.releaseOutputBuffer(outputIndex, lastBatch);
                            if (!lastBatch) droppedCount++;
                        } catch (Exception e) {
                            ErrorLogger.logError(e,
                                    new StringBuilder("releaseOutputBuffer failed for index ").append(outputIndex)
                                            .append(": "), TAG);
                        }
                    }

                    // Logged after every batch, including batches with nothing dropped.
                    Logger2.e(TAG, "丢弃个数count:" + droppedCount);
                    droppedCount = 0;
                    pendingIndexes.clear();
                }

                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                }
            }
        }
    }

}
