/*
 * Decodes a stream of timestamped H.264 or HEVC frames into a Surface using an asynchronous
 * MediaCodec. Each frame in inputQueue carries an 8-byte big-endian time prefix. The decode thread
 * made by start() drops data until a key frame arrives, reads the picture size from its SPS and
 * rebuilds the codec if the size differs, then copies each payload into an input buffer whose
 * index the codec callback placed in availableInputs. Output indices from the callback go into
 * pendingOutputs, and RenderThread drains them about every 16 ms, rendering only the newest. Every
 * reset path ends in the synchronized resetIfIdle, and running is the stop signal shared by the
 * decode loop, the render loop and the callbacks.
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
import com.beltenor.omnienjoy.BuildConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The decode loop is this object's own run(), started on a new Thread by start(); onDestroy, start
 * and reset override members inherited through BaseDecodecThread.
 */
public class DecodecThread_TV extends BaseDecodecThread implements Runnable {
    /**
     * Shared with the producer; each element is an 8-byte timestamp followed by the encoded frame,
     * and releaseDecoder empties it.
     */
    public final LinkedBlockingQueue<byte[]> inputQueue;
    public MediaCodec codec;
    /**
     * Replaced by the constructor argument; any value other than "video/hevc" is parsed with the
     * H.264 SPS parser.
     */
    public String mimeType = "video/hevc";
    /**
     * Set true in start() before the first reset and cleared by releaseDecoder or a failed start;
     * the decode loop, the render loop, the callbacks and resetIfIdle all check it.
     */
    public boolean running = false;
    /**
     * Makes a reset request that arrives while a rebuild is in progress on the same thread return
     * instead of rebuilding again.
     */
    public final AtomicBoolean resetting = new AtomicBoolean(false);
    public final Surface surface;
    /**
     * Cleared by every resetDecoder, so after each rebuild the loop again drops frames until a key
     * frame.
     */
    public boolean keyFrameSeen = false;
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Size passed to reset from postReset and start(); after each successful rebuild it holds the
     * even-rounded videoWidth and videoHeight.
     */
    public int width = 1920, height = 1080;
    public final DecoderCallback callback;
    /**
     * Output indices waiting for RenderThread; the list itself is the lock, and the callback keeps
     * at most 8 entries.
     */
    public final ArrayList<Integer> pendingOutputs = new ArrayList<>();
    /**
     * Input indices offered by the codec callback and taken by waitForInputBuffer; cleared on
     * every flush or rebuild because indices from before belong to the old codec state.
     */
    public final LinkedBlockingQueue<Integer> availableInputs = new LinkedBlockingQueue<>();
    public Thread thread;

    public MediaFormat format;

    /**
     * Only stores the arguments; nothing runs until start() is called.
     */
    public DecodecThread_TV(Surface surface, String finalMimeType, LinkedBlockingQueue<byte[]> inputQueue
            , DecoderCallback callback) {
        this.surface = surface;
        this.callback = callback;
        this.mimeType = finalMimeType;
        this.inputQueue = inputQueue;
    }

    @Override
    public void onDestroy() {
        Logger2.i("DecodecThread_TV", "Destroying decoder");

        // The thread is read into a local because the field is nulled below. Clearing running lets
        // the loop end, the interrupt wakes a blocked take() or poll(), and the join waits up to 2
        // s so the codec is normally released after the loop stops. RenderThread is not joined; it
        // ends by itself on its next check of running.
        Thread oldThread  = this.thread ;
        if (oldThread  != null && oldThread .isAlive()) {
            this.running = false;
            oldThread.interrupt();
            try {
                oldThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.thread = null;
        }

        // Runs even when no decode thread was alive, so a decoder whose start failed is still torn
        // down.
        releaseDecoder();

        Logger2.i("DecodecThread_TV", "Decoder destroyed");
    }

    @Override
    public void start() {
        // A second start() while running is ignored; a failed start leaves running false, so
        // start() may be called again.
        if (this.running) {
            Logger2.w("DecodecThread_TV", "Decoder already running");
            return;
        }

        try {
            // The codec renders into this surface, and resetIfIdle skips any rebuild while it is
            // invalid.
            if (this.surface == null || !this.surface.isValid()) {
                throw new IllegalArgumentException("Surface is null or invalid");
            }

            // Codec callbacks run on this looper, off the decode thread; the handler must exist
            // before reset because configureCodec passes it to setCallback.
            this.handlerThread = new HandlerThread("CodecCallback");
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
            // Must be true before reset, since resetIfIdle returns at once when running is false.
            this.running = true;

            // 先准好 codec，再启动 run 线程，避免线程看到 running 但 codec 尚未初始化
            reset(this.width, this.height);
            // When both configure attempts fail, resetDecoder calls releaseDecoder, which clears
            // running, so this check catches that case. If the reset was skipped instead, running
            // stays true and the decode thread polls every 50 ms until a codec is ready.
            if (!this.running) {
                Logger2.e("DecodecThread_TV", "Start failed: decoder reset failed after 2 attempts");
                return;
            }

            this.thread = new Thread(this, "DecodeThread_TV");
            this.thread.start();
            // Outputs queued in pendingOutputs are rendered only by this thread, which ends once
            // running turns false.
            new RenderThread().start();
            Logger2.i("DecodecThread_TV", "Decoder started successfully");
        } catch (Exception e) {
            // Any exception here, including an invalid surface, leaves running false and reports
            // -1 to the callback.
            ErrorLogger.logError(e, new StringBuilder("Start failed: "), "DecodecThread_TV");
            this.running = false;
            if (this.callback != null) {
                this.callback.decoderCallback(-1);
            }
        }
    }

    /**
     * Polls 100 ms at a time while running and returns an index, or null when running turns false
     * or more than 2000 ms pass. Example: after six empty polls elapsed is about 600 ms, so while
     * activationNeeded is set the codec is flushed and restarted, and this can repeat on each
     * later empty poll until an index arrives or the 2 s limit is hit.
     */
    public final Integer waitForInputBuffer() throws InterruptedException {
        long t0 = System.currentTimeMillis();
        Integer index = null;
        while (index == null && running) {
            // poll with a timeout instead of take, so running and the elapsed time are checked
            // between waits.
            index = availableInputs.poll(100, TimeUnit.MILLISECONDS);

            if (index == null) {
                long elapsed = System.currentTimeMillis() - t0;
                // Only written here; it holds the elapsed time of the most recent empty poll.
                waitMillis = (int) elapsed;

                // After 500 ms with no input index, and while no output has been seen since the
                // last reset, the codec is flushed and restarted and any queued output index is
                // dropped, to get it producing buffers again.
                if (elapsed > 500 && activationNeeded.get()) {
                    Logger2.d("DecodecThread_TV", "Long wait (" + elapsed + "ms), triggering activation");
                    if (codec != null) {
                        try {
                            Logger2.d("DecodecThread_TV", "Force activating decoder");
                            codec.flush();
                            // Flush returns every buffer to the codec, so held indices are stale.
                            availableInputs.clear();
                            boolean brushed = false;
                            synchronized (pendingOutputs) {
                                brushed = !pendingOutputs.isEmpty();
                                pendingOutputs.clear();
                            }
                            if (brushed) {
                                Logger2.i("DecodecThread_TV", "Activation: released stuck output buffers");
                            }
                            // In async mode a flushed codec resumes only after start().
                            codec.start();
                            // activationNeeded is cleared only by the first output buffer
                            // callback; leaving it set means later empty polls past 500 ms repeat
                            // the flush and start.
                            if (availableInputs.isEmpty()) {
                                activationNeeded.set(true);
                            }
                        } catch (IllegalStateException e) {
                            Logger2.e("DecodecThread_TV", "Force activation failed (IllegalState): " + e.getMessage());
                            // Runs the rebuild on the decode thread itself through the
                            // synchronized reset; the wait then goes on and picks up the new
                            // codec's input indices.
                            reset(width, height);
                        } catch (Exception e) {
                            ErrorLogger.logError(e, new StringBuilder("Force activation failed: "), "DecodecThread_TV");
                        }
                    }
                }

                if (elapsed > 2000) {
                    Logger2.e("DecodecThread_TV", "Input buffer wait timeout after 2s, resetting");
                    // The rebuild is posted to the callback thread and null is returned, so run()
                    // drops the current frame and takes the next one.
                    postReset("input buffer timeout");
                    return null;
                }
            }
        }
        return index;
    }

    /**
     * Moves the rebuild onto the codec callback thread so the caller does not run it; width and
     * height are read when the task runs, not when it is posted. With no handler, as after
     * releaseDecoder, the reset runs at once on the caller's thread, and nothing happens when not
     * running.
     */
    public final void postReset(final String tag) {
        if (!running) return;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override public void run() {
                    resetIfIdle(width, height, tag);
                }
            });
        } else {
            resetIfIdle(width, height, tag);
        }
    }

    @Override
    public void reset() {
        // Asynchronous: uses the current width and height on the callback thread.
        postReset("reset()");
    }


    /**
     * Synchronized on this, like resetIfIdle, which it calls; Java monitors are reentrant, so the
     * nested lock does not block.
     */
    public synchronized void reset(int width, int height) {
        resetIfIdle(width, height, "reset");
    }

    /** 停止运行并完全释放解码器及回调线程 */
    public final void releaseDecoder() {
        // running is cleared first so every loop and callback stops acting before the codec goes
        // away.
        running = false;
        availableInputs.clear();
        if (inputQueue != null) {
            inputQueue.clear();
        }
        // 停止回调线程
        HandlerThread ht = handlerThread;
        // The fields are nulled before quitting so any later postReset runs directly and then
        // returns because running is false; quitSafely still lets messages already due be handled,
        // and the join waits up to 1 s.
        handlerThread = null;
        handler = null;
        if (ht != null) {
            ht.quitSafely();
            try {
                ht.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The codec is taken into a local and the field nulled before teardown, so other threads
        // see no codec; flush, stop and release each have their own try, so one failure does not
        // skip the rest.
        final MediaCodec c = codec;
        codec = null;
        codecReady = false;
        if (c != null) {
            try {
                c.flush();
            } catch (Exception e) {
                Logger2.e("DecodecThread_TV", "Flush decoder error: " + e);
            }
            try {
                c.stop();
            } catch (Exception e) {
                Logger2.e("DecodecThread_TV", "Stop decoder error: " + e);
            }
            try {
                c.release();
            } catch (Exception e) {
                Logger2.e("DecodecThread_TV", "Release decoder error: " + e);
            }
        }
    }

    /** 关键帧时解析 SPS 宽高，再把 payload 复制到输入缓冲并入队 */
    public final void queueFrame(int index, byte[] frameDataAfterPresentation, long presentationTimePrefix) {
        // The payload here has no prefix, so the key-frame check uses offset 0, unlike the offset
        // 8 used in run(). A size read on a key frame only updates the stored size and tells the
        // callback; the codec is not rebuilt here. The buffer is queued with time 0 and no flags.
        try {
            if (MediaUtil.checkIsIFrame(frameDataAfterPresentation, 0)) {
                if (mimeType.equals("video/hevc")) {
                    HevcSpsParser.SpsInfo sps = HevcSpsParser.parseFromAnnexB(frameDataAfterPresentation);
                    // The stored size and the callback change only when both width and height
                    // differ from the stored values.
                    if (sps != null && callback != null && videoWidth != sps.width && videoHeight != sps.height) {
                        videoWidth = sps.width;
                        videoHeight = sps.height;
                        callback.decoderSizeChage(videoWidth, videoHeight, null);
                    }
                } else {
                    int[] size = H264SPSPaser.getSizeFromSps(frameDataAfterPresentation);
                    if (size != null && size.length == 2 && callback != null && videoWidth != size[0] && videoHeight != size[1]) {
                        videoWidth = size[0];
                        videoHeight = size[1];
                        callback.decoderSizeChage(videoWidth, videoHeight, null);
                    }
                }
            }
            // If a reset nulled the codec meanwhile, the resulting exception falls into the
            // generic catch, which offers the index back.
            ByteBuffer buffer = codec.getInputBuffer(index);
            if (buffer == null) {
                Logger2.e("DecodecThread_TV", "Input buffer is null for index " + index);
                return;
            }
            buffer.clear();
            buffer.put(frameDataAfterPresentation);
            // presentationTime starts at -1 and is taken from the argument only while it is -1 or
            // 0. Example: a first value of 0 stores 0, a next value of 33000 stores 33000, and
            // later values are ignored.
            if (presentationTimePrefix >= 0 && presentationTime <= 0) {
                presentationTime = presentationTimePrefix;
            }
            codec.queueInputBuffer(index, 0, frameDataAfterPresentation.length, 0, 0);
        } catch (IllegalStateException e) {
            Logger2.e("DecodecThread_TV", "Submit failed (IllegalState): " + e.getMessage());
            // The index is not offered back here; a rebuild clears availableInputs anyway.
            postReset("submit IllegalState");
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Submit error: "), "DecodecThread_TV");
            // The frame is dropped (a frame larger than the buffer overflows it), but the index
            // was not queued, so it is kept for the next frame.
            availableInputs.offer(index);
        }
    }

    /** 完全重新初始化解码器（stop 后完全重建） */
    public final void resetDecoder(int width, int height, String tag) {
        // Clearing codecReady first makes the decode loop wait, and clearing the indices drops
        // those of the codec being replaced.
        codecReady = false;
        keyFrameSeen = false;
        availableInputs.clear();

        this.videoWidth = width;
        this.videoHeight = height;

        // Odd sizes are rounded down to even. Example: 1921x1081 is configured as 1920x1080.
        if (width % 2 != 0) {
            this.videoWidth = width - 1;
        }
        if (height % 2 != 0) {
            this.videoHeight = height - 1;
        }


        try {
            Logger2.e("DecodecThread_TV", "H264Decoder->reset (" + tag + ") " + "tempWidth:" + this.videoWidth + ",tempHeight=" + this.videoHeight);
            // The old codec is fully torn down before a new one is created; the field is nulled
            // first so other threads stop using it.
            MediaCodec oldCodec = codec;
            if (oldCodec != null) {
                // 先置 null，再清理
                codec = null;
                try {
                    oldCodec.flush();
                } catch (Exception e) {
                    Logger2.e("DecodecThread_TV", "H264Decoder->reset flush: " + e);
                }
                try {
                    oldCodec.stop();
                } catch (Exception e) {
                    Logger2.e("DecodecThread_TV", "H264Decoder->reset stop: " + e);
                }
                try {
                    oldCodec.release();
                } catch (Exception e) {
                    Logger2.e("DecodecThread_TV", "H264Decoder->reset release: " + e);
                }
            }

            // Two attempts: the full format first, then a minimal one; a failed attempt releases
            // any codec it created, so at most one codec exists at a time.
            boolean configured = false;
            int attempt = 1;
            try {
                configureCodec(true, attempt); // 完整配置
                configured = true;
            } catch (Exception e) {
                Logger2.e("DecodecThread_TV", "reset decoder failed (attempt " + attempt + "): " + e.getMessage());
                // 完整配置失败：再尝试一次最小配置
                MediaCodec c = codec;
                codec = null;
                if (c != null) {
                    try { c.flush(); } catch (Exception ignored) {}
                    try { c.stop(); } catch (Exception ignored) {}
                    try { c.release(); } catch (Exception ignored) {}
                }
            }

            if (!configured) {
                attempt = 2;
                Logger2.i("DecodecThread_TV", "Retrying with minimal MediaFormat (no operating rate/priority/frame rate)");
                try {
                    configureCodec(false, attempt); // 最小配置
                    configured = true;
                } catch (Exception e) {
                    Logger2.e("DecodecThread_TV", "reset decoder failed (attempt " + attempt + "): " + e.getMessage());
                    MediaCodec c = codec;
                    codec = null;
                    if (c != null) {
                        try { c.flush(); } catch (Exception ignored) {}
                        try { c.stop(); } catch (Exception ignored) {}
                        try { c.release(); } catch (Exception ignored) {}
                    }
                }
            }

            // After two failures releaseDecoder also clears running, ending the decode and render
            // loops. The RuntimeException is caught by the outer catch below, which calls
            // decoderCallback(-1) as well, so the callback receives -1 from both places.
            if (!configured) {
                // 两次都失败：清理并回退，避免出现半初始化状态
                codecReady = false;
                releaseDecoder();
                if (callback != null) {
                    callback.decoderCallback(-1);
                }
                throw new RuntimeException("reset Failed to initialize decoder after " + 2 + " attempts");
            }

            // Arms the first-output drop in the codec callback and the forced flush and restart in
            // waitForInputBuffer for the new codec.
            codecReady = true;
            activationNeeded.set(true);

            Logger2.i("DecodecThread_TV", "Decoder reset: " + codec.getName());

            // Only updated after success, so later postReset calls use the last size that
            // configured.
            this.width = videoWidth;
            this.height = videoHeight;
            if (this.callback != null) {
                this.callback.decoderCallback(1);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if(callback!=null){
                callback.decoderCallback(-1);
            }

        }
    }

    /**
     * Runs the rebuild at once on the caller's thread, unlike postReset.
     */
    public final void resetNow(String reason) {
        resetIfIdle(width, height, reason);
    }

    /**
     * Checks in order: stopped, invalid surface, then the resetting flag. Because the method is
     * synchronized, a second thread waits for the running rebuild and then does its own; the flag
     * only stops a nested call on the same thread. The finally clears the flag even when
     * resetDecoder throws.
     */
    public final synchronized void resetIfIdle(int width, int height, String tag) {
        if (!running) {
            return;
        }
        if (surface == null || !surface.isValid()) {
            Logger2.e("DecodecThread_TV", "reset skipped (" + tag + "): surface invalid");
            return;
        }
        if (!resetting.compareAndSet(false, true)) {
            Logger2.w("DecodecThread_TV", "reset skipped (" + tag + "): already resetting");
            return;
        }
        try {
            resetDecoder(width, height, tag);
        } finally {
            resetting.set(false);
        }
    }

    /**
     * True only between a successful configure and the next rebuild or release; the decode loop
     * idles while it is false.
     */
    public boolean codecReady = false;

    // fullConfig=true为完整配置，fullConfig=false为最小配置
    public final void configureCodec(boolean fullConfig, int attempt) throws IOException {
        this.format = MediaFormat.createVideoFormat(mimeType, videoWidth, videoHeight);
        if (fullConfig) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
                } catch (Exception e) {
                    Logger2.d("DecodecThread_TV", "reset KEY_LOW_LATENCY not supported");
                }
            }
            format.setInteger(MediaFormat.KEY_PRIORITY, 0);
            format.setInteger("operating-rate", 120);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
        }
        codec = MediaCodec.createDecoderByType(mimeType);
        // MediaCodec requires the async callback to be set before configure.
        codec.setCallback(codecCallback, handler);
        codec.configure(format, surface, null, 0);
        // Cleared again because the old codec's callbacks may have offered indices during the
        // rebuild. It is done before start(), so the new codec's own indices are kept.
        availableInputs.clear();
        Logger2.i("DecodecThread_TV", "Decoder start 前: " + codec.getName() + " (attempt " + attempt + ", fullConfig=" + fullConfig + ")");
        codec.start();
    }

    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * True after each rebuild or forced activation until the first output buffer, which is then
     * released without being shown.
     */
    public final AtomicBoolean activationNeeded = new AtomicBoolean(true);

    public int waitMillis = 0;

    @Override
    public void run(){
        // -8 is Process.THREAD_PRIORITY_URGENT_DISPLAY.
        android.os.Process.setThreadPriority(-8);

        Logger2.d("DecodecThread_TV", "run isRunning：" + running);

        while (running) {

            try {

                // While no codec is ready the loop sleeps 50 ms per pass; an interrupt here ends
                // the thread.
                if (codec == null || !codecReady) {
                    Logger2.d("DecodecThread_TV", "Waiting for codec configuration...");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }

                byte[] frameData;
                // pendingFrame is set only by the size-change branch below and is taken once,
                // ahead of inputQueue.
                if (pendingFrame != null && pendingResubmit) {
                    frameData = pendingFrame;
                    pendingFrame = null;
                    pendingResubmit = false;
                } else {
                    frameData = inputQueue.take();
                }

                // A frame of 8 bytes or fewer holds only the timestamp, so it is skipped.
                if (frameData.length <= 8) {
                    Logger2.w("DecodecThread_TV", "Data too short: " + frameData.length);
                    continue;
                }

                // 丢弃第一个关键帧之前的所有数据
                if (!keyFrameSeen) {
                    long firstKeyEmitTime = System.currentTimeMillis();
                    boolean isKeyFrame = false;
                    // The key-frame check uses offset 8 to skip the timestamp; each non-key frame
                    // is replaced by the next take(), which blocks until data arrives. The loop
                    // makes at most one pass once a key frame is found.
                    while (running && !isKeyFrame) {
                        isKeyFrame = MediaUtil.checkIsIFrame(frameData, 8);
                        if (!isKeyFrame) {
                            frameData = inputQueue.take();
                            continue;
                        }
                        keyFrameSeen = true;

                        try {
                            byte[] frameBuf = new byte[frameData.length - 8];
                            System.arraycopy(frameData, 8, frameBuf, 0, frameData.length - 8);

                            if(mimeType.equals("video/hevc")){
                                HevcSpsParser.SpsInfo decodeHevcSpsSize  = HevcSpsParser.parseFromAnnexB(frameBuf);
                                if (decodeHevcSpsSize  != null){
                                    // 1920x1080 is used when the parser reports a zero dimension.
                                    int width = 1920;
                                    int height = 1080;
                                    if (decodeHevcSpsSize.width != 0 && decodeHevcSpsSize.height != 0) {
                                        width = decodeHevcSpsSize.width;
                                        height = decodeHevcSpsSize.height;
                                    }
                                    // The view learns the picture size from the first key frame.
                                    if (callback != null) callback.decoderSizeChage(width, height, null);

                                    // The frame is kept in pendingFrame and reset is called
                                    // synchronously. continue leaves the inner loop, since
                                    // keyFrameSeen is already true, and the outer loop resubmits
                                    // this frame to the new codec ahead of inputQueue. The size is
                                    // compared rounded down to even, as resetDecoder stores it.
                                    if (videoWidth != width - width % 2 || videoHeight != height - height % 2) {
                                        // 尺寸变化：重建解码器，并在下一轮重新提交该帧
                                        pendingResubmit = true;
                                        pendingFrame = frameData;
                                        // The raw size is stored here and resetDecoder rounds it.
                                        // Example: an SPS of 1281x720 against a stored 1920x1080
                                        // triggers a rebuild, which stores 1280x720; the next key
                                        // frame at 1281x720 compares as 1280x720 and does not.
                                        videoWidth = width;
                                        videoHeight = height ;
                                        reset(videoWidth,videoHeight);
                                        // Because isKeyFrame is true this continue ends the inner
                                        // loop, and execution reaches the submit code below with
                                        // this frame; pendingResubmit stays set, so the next outer
                                        // pass takes the same frame again.
                                        continue;
                                    }
                                }

                            }else {

                                int[] size = H264SPSPaser.getSizeFromSps(frameBuf);

                                if (size != null && size.length == 2) {

                                    int width = 1920;

                                    int height = 1080;

                                    if (size[0] != 0 && size[1] != 0) {
                                        width = size[0];
                                        height = size[1];
                                    }
                                    if (callback != null) callback.decoderSizeChage(width, height, null);

                                    if (videoWidth != width - width % 2 || videoHeight != height - height % 2) {
                                        pendingResubmit = true;
                                        pendingFrame = frameData;
                                        videoWidth = width;
                                        videoHeight = height;
                                        reset(videoWidth,videoHeight);
                                        continue;
                                    }

                                } else {
                                    // Logs the first five payload bytes when no size could be
                                    // read; the frame is still submitted.
                                    Logger2.d("DecodecThread_TV", "H264Decoder sps size null " + (int) frameData[8] + " " + (int) frameData[9] + " " + (int) frameData[10] + " " + (int) frameData[11] + " " + (int) frameData[12]);
                                }
                            }


                        } catch (Exception e) {
                            // Parse errors are only logged; the key frame is still submitted
                            // below.
                            Logger2.e("DecodecThread_TV", "H264Decoder sps e:" + e.toString());
                            e.printStackTrace();
                        }

                        // Time from the start of the key-frame search until this frame was
                        // accepted.
                        Logger2.i("DecodecThread_TV", "H264Decoder " + " first key dif:" + (System.currentTimeMillis() - firstKeyEmitTime));
                    }
                }

                if (frameData != null && frameData.length != 0) {
                    // 解析时间戳（前8字节）
                    long presentationTimeUs = 0;
                    // Big-endian read. Example: bytes 00 00 00 00 00 01 86 A0 give 100000.
                    if (frameData.length >= 8) {
                        for (int i = 0; i < 8; i++) {
                            presentationTimeUs = (presentationTimeUs << 8) | (frameData[i] & 0xFF);
                        }
                    }

                    // 获取输入有效载荷（去掉8字节时间戳）
                    byte[] payload = new byte[frameData.length - 8];
                    System.arraycopy(frameData, 8, payload, 0, payload.length);

                    // 等待可用输入buffer
                    Integer inputBufferIndex = waitForInputBuffer();
                    // Null means a timeout or a stop; the frame is dropped.
                    if (inputBufferIndex == null) {
                        continue;
                    }

                    queueFrame(inputBufferIndex, payload, presentationTimeUs);
                }

            } catch (InterruptedException e) {
                // Raised by take() or poll(); restoring the interrupt flag before leaving the loop
                // ends the thread.
                Logger2.i("DecodecThread_TV", "Decoder thread interrupted");
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                // Any other error posts a rebuild and the loop goes on with the next frame.
                Logger2.e("DecodecThread_TV", "Unexpected error: " + e.getMessage());
                postReset("decode loop error");
            }
        }

        Logger2.i("DecodecThread_TV", "Decoder thread stopped");
    }



    /**
     * Set to 1920x1080 by the reset in start(), so a first key frame of that size does not cause a
     * rebuild.
     */
    public int videoWidth = 0, videoHeight = 0;

    /**
     * Used only on the decode thread, so no lock guards it.
     */
    public byte[] pendingFrame;
    public boolean pendingResubmit = false;
    public long presentationTime = -1;
    public int frameCounter = 0;
    public long lastTime = 0;



    /**
     * Its methods run on the handlerThread looper given to setCallback.
     */
    public final MediaCodec.Callback codecCallback = new MediaCodec.Callback() {

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            // After a stop indices are dropped; otherwise they are added to an unbounded queue.
            if (running) {
                    availableInputs.offer(index);
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {

            if (!running) return;

            // The first output after each rebuild or forced activation is released without
            // rendering; later ones are handed to RenderThread.
            if (activationNeeded.compareAndSet(true, false)) {
                Logger2.d("DecodecThread_TV", "Decoder activation triggered by first output buffer");
                try {
                    codec.releaseOutputBuffer(index, false);
                } catch (IllegalStateException e) {
                    Logger2.w("DecodecThread_TV", "Release failed (IllegalState): " + e.getMessage());
                    postReset("release IllegalState");
                    return;
                } catch (Exception e) {
                    Logger2.d("DecodecThread_TV", "Release error: " + e);
                }
                return;
            }

            synchronized (pendingOutputs) {
                // With 8 indices already waiting, a new output is released unshown so the codec
                // does not run out of output buffers while RenderThread lags.
                if (pendingOutputs.size() >= 8) {
                    try {
                        codec.releaseOutputBuffer(index, false);
                    } catch (IllegalStateException e) {
                        Logger2.w("DecodecThread_TV", "Release failed (IllegalState): " + e.getMessage());
                        postReset("release IllegalState");
                    } catch (Exception e) {
                        Logger2.d("DecodecThread_TV", "Release error: " + e);
                    }
                    return;
                }
                pendingOutputs.add( index);
            }
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            try {
                Logger2.e("DecodecThread_TV", "Codec onError: " + e);
            } finally {
                // In finally, so the rebuild is posted even if logging throws.
                postReset("codec onError");
            }

        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            // The reported size is only logged; it does not change the stored width or height.
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            if (BuildConfig.DEBUG) Logger2.d("DecodecThread_TV", "onOutputFormatChanged: " + width + "x" + height);
        }
    };

    /**
     * Shares running, codec and pendingOutputs with the outer object. About every 16 ms it takes
     * all waiting output indices, renders only the last and releases the rest unshown. Example:
     * three waiting indices give two drops and one rendered frame, and dropCount 2 is logged.
     */
    public class RenderThread extends Thread {
        public int index;
        public boolean lastBuffer = false;
        public int dropCount = 0;
        public final ArrayList<Integer> drainBuffer = new ArrayList<>();

        @Override
        public void run() {
            // This thread was made without a Runnable, so Thread.run() does nothing here.
            super.run();
            while (running) {
                // The codec is null during a rebuild, so the loop waits 50 ms and checks again.
                if (codec == null) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception ignored) {}
                    continue;
                }
                // Indices are copied under the lock and released outside it, so the codec callback
                // is not blocked by releaseOutputBuffer calls.
                synchronized (pendingOutputs) {
                    if (!pendingOutputs.isEmpty()) {
                        drainBuffer.addAll(pendingOutputs);
                        pendingOutputs.clear();
                    }
                }
                if (!drainBuffer.isEmpty()) {
                    for (int i = 0; i < drainBuffer.size(); i++) {
                        index = drainBuffer.get(i);
                        try {
                            lastBuffer = (i == drainBuffer.size() - 1);
                            // Only the last index is rendered; an index from a codec replaced
                            // meanwhile makes this call throw, which is logged and skipped.
                            codec.releaseOutputBuffer(index, lastBuffer);


                            if (lastBuffer == false) {
                                dropCount++;
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError(e,
                                    new StringBuilder("releaseOutputBuffer failed for index ").append(index)
                                    .append(": "), "DecodecThread_TV");
                        }
                    }

                    // Logged after each drain, including when the count is 0.
                    Logger2.e("DecodecThread_TV", "丢弃个数count:" + dropCount);

                    dropCount = 0;

                    drainBuffer.clear();
                }
                try {
                    // About 60 passes per second; an interrupt is ignored, so only running ends
                    // the loop.
                    Thread.sleep(16);
                } catch (InterruptedException ignored) {}
            }
        }
    }

}
