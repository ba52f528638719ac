/*
 * Runs a MediaCodec video encoder (AVC or HEVC) that takes frames from an input Surface and turns
 * its output into byte packets for a callback. prepareEncoder builds and starts a codec and then
 * sets needEncode under LOCK_needEnCoder, which wakes run. run drains output buffers and keeps the
 * codec-config bytes. Each frame is packed behind an 8-byte timestamp, and key frames also carry
 * the config. Packets go to EncoderCallback once a key frame has been seen; otherwise the arrays
 * return to bufferPool. setPause, onStop and onDestroy steer the same flag, and 500 consecutive
 * failures end the loop and release the codec.
 */
package com.beltenor.medialib;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;

import com.beltenor.common.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A Thread whose run is the only consumer of encoder output; the public setters and prepareEncoder
 * are called from other threads.
 */
public class EncodeThread extends Thread {
    /**
     * Set only by onDestroy and checked at the top of every loop pass, so the loop ends on its
     * next pass once this is set.
     */
    protected volatile boolean isExit = false;
    /**
     * Written under LOCK_needEnCoder, but also read without it when deciding whether a packet is
     * sent.
     */
    public volatile boolean needEncode = false;
    protected final Object LOCK_needEnCoder = new Object();
    /**
     * Replaced by prepareEncoder and set to null by onStop and by run's exit path.
     */
    public MediaCodec encoder;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Filled from the buffer whose flags equal BUFFER_FLAG_CODEC_CONFIG, and copied into every
     * key-frame packet after that, so it must be set before a key frame is packed.
     */
    public byte[] codecConfig;
    public EncoderCallback encoderCallback;
    /**
     * Field initializers run before the constructor body, so mimeType is already HEVC there and
     * every new thread starts with maxFps 60, not 22.
     */
    public int maxFps = 22;
    /**
     * Overwritten by each five-argument prepareEncoder: mime_type 1 gives AVC, and any other value
     * gives HEVC.
     */
    public String mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;

    /**
     * Until this is true, packed frames go back to the pool instead of to the callback.
     */
    public boolean keyFrameSeen = false;

    /**
     * A raw queue used as a pool of byte[] packets, with a capacity of 100.
     */
    public final LinkedBlockingQueue bufferPool = new LinkedBlockingQueue<>(100);

    /**
     * Passes mime_type 1, so this overload always prepares an AVC encoder.
     */
    @SuppressLint("NewApi")
    public synchronized Surface prepareEncoder(int width, int height, int bitType) throws IOException {
        return prepareEncoder(width, height, bitType, 1);
    }

    /**
     * Holds this object's monitor and then reenters it through the five-argument overload; Java
     * monitors are reentrant, so this does not block.
     */
    @SuppressLint("NewApi")
    public Surface prepareEncoder(int width, int height, int bitType, int mime_type) throws IOException {
        synchronized (this) {
            // The current maxFps is passed on as maxfps, and bitType and mime_type keep their roles.
            return prepareEncoder(width, height, maxFps, bitType, mime_type);
        }
    }

    /**
     * Replaced on every successful prepare; frames rendered into it feed the encoder, and run
     * reads it in its stall log.
     */
    public Surface inputSurface;

    /**
     * Tears down any previous codec, configures a new one, starts it and hands back its input
     * Surface; maxFps and mimeType are updated even when the size check returns null.
     */
    @SuppressLint("NewApi")
    public synchronized Surface prepareEncoder(int width, int height, int maxfps, int bitType, int mime_type) throws IOException {
        Logger2.d("EncodeThread", "bitType:" + bitType + ",mime_type:" + mime_type + ",fps:" + maxfps);
        this.maxFps = maxfps;
        mimeType = mime_type == 1 ? MediaFormat.MIMETYPE_VIDEO_AVC : MediaFormat.MIMETYPE_VIDEO_HEVC;

        if (width <= 0 || height <= 0) {
            return null;
        }
        // Rounds both sides down to a multiple of 4: 1082x2402 becomes 1080x2400.
        int x = width % 4;
        int y = height % 4;
        if (x != 0) {
            width -= x;
        }
        if (y != 0) {
            height -= y;
        }
        Logger2.i("EncodeThread->prepareEncoder->" + width + "x" + height + " maxFps:" + maxfps);
        // Clearing needEncode first makes the run loop wait on its next pass instead of picking up
        // the encoder that is about to be released.
        synchronized (LOCK_needEnCoder) {
            needEncode = false;
            LOCK_needEnCoder.notifyAll();
        }

        // stop and release sit in separate try blocks, so a failing stop still lets release run.
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                encoder.release();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            encoder = null;
        }
        // Fixed bitrates in bits per second: tier 1 is 7340032 for AVC or 3145728 for HEVC, tier 2
        // is 4194304 or 1468006, tier 3 is 838860, tier 4 is 524288, and any other tier is 209715.
        int bit;
        if (bitType == 1) {
            if (mime_type == 1) {
                bit = 7340032;
            } else {
                bit = 3145728;
            }
        } else if (bitType == 2) {
            if (mime_type == 1) {
                bit = 4194304;
            } else {

                bit = 1468006;
            }
        } else if (bitType == 3) {
            bit = 1024 * 1024 * 8 / 10;
        } else if (bitType == 4) {
            bit = 1024 * 512;
        } else {
            bit = 1024 * 1024 * 2 / 10;
        }


        // An IOException here propagates with encoder already null and needEncode false, so run
        // keeps waiting.
        this.encoder = MediaCodec.createEncoderByType(mimeType);
        Logger2.i("EncodeThread->prepareEncoder->bit:" + bit + " maxFps:" + maxFps + " name:" + encoder.getName());

        // Surface input, a 6-second key-frame interval and a nominal 60 fps; the two string keys
        // are MediaFormat's repeat-previous-frame and max-fps-to-encoder keys, the latter capping
        // input at maxFps.
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        format.setInteger(MediaFormat.KEY_BIT_RATE, bit);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
        format.setInteger("repeat-previous-frame-after", 1000);
        format.setFloat("max-fps-to-encoder", maxFps);

        Logger2.e("EncodeThread" + " Build.VERSION_CODES.N=24");
        // Any exception in this profile lookup is swallowed at the catch below, and configuration
        // goes on.
        try {
            MediaCodecInfo codecInfo = encoder.getCodecInfo();
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
            int profile = 0;
            int level = 0;
            // For HEVC, the last Main-profile entry in the capability list supplies profile and
            // level.
            if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
                MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
                for (MediaCodecInfo.CodecProfileLevel current : profileLevels) {
                    if (current.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain) {
                        profile = current.profile;
                        level = current.level;
                    }
                }
            } else {
                // profilesMap is the same shared map as tempProfilesMap, and it is filled only
                // when empty; because put overwrites, each of High, Baseline and Main keeps the
                // last level listed.
                Map<Integer, MediaCodecInfo.CodecProfileLevel> profilesMap = ScreenRecordManager.getInstance().tempProfilesMap;
                if (profilesMap.values().size() == 0) {
                    MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
                    for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                        if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                            ScreenRecordManager.getInstance().tempProfileHigh = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                            ScreenRecordManager.getInstance().tempProfilesMap.put(profileLevel.profile, profileLevel);
                        }
                        if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                            ScreenRecordManager.getInstance().tempBaseline = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                            ScreenRecordManager.getInstance().tempProfilesMap.put(profileLevel.profile, profileLevel);
                        }
                        if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                            ScreenRecordManager.getInstance().tempProfileMain = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                            ScreenRecordManager.getInstance().tempProfilesMap.put(profileLevel.profile, profileLevel);
                        }
                    }
                }
                // Takes High first, then Main, then Baseline, removing the entry and zeroing its
                // flag. With all three supported, successive calls use High, Main and then
                // Baseline; the fourth call finds the map empty, refills it and starts again at
                // High.
                MediaCodecInfo.CodecProfileLevel codecProfileLevel = null;
                if (ScreenRecordManager.getInstance().tempProfileHigh != 0) {
                    Logger2.d("EncodeThread", "tempProfileHigh");
                    codecProfileLevel = profilesMap.remove(ScreenRecordManager.getInstance().tempProfileHigh);
                    ScreenRecordManager.getInstance().tempProfileHigh = 0;
                } else if (ScreenRecordManager.getInstance().tempProfileMain != 0) {
                    Logger2.d("EncodeThread", "tempProfileMain");
                    codecProfileLevel = profilesMap.remove(ScreenRecordManager.getInstance().tempProfileMain);
                    ScreenRecordManager.getInstance().tempProfileMain = 0;
                } else if (ScreenRecordManager.getInstance().tempBaseline != 0) {
                    Logger2.d("EncodeThread", "tempBaseline");
                    codecProfileLevel = profilesMap.remove(ScreenRecordManager.getInstance().tempBaseline);
                    ScreenRecordManager.getInstance().tempBaseline = 0;
                } else {
                    Logger2.d("EncodeThread", "\u7f16\u7801\u5668\u542f\u52a8\u5931\u8d25");
                    // With a callback, reports STATE_FALSE, stops the thread and returns null,
                    // leaving the created codec in the field for run's exit path. Without a
                    // callback, codecProfileLevel stays null, the next line throws into the catch
                    // below, and configuration continues.
                    if (encoderCallback != null) {
                        encoderCallback.encodeStateChange(EncoderCallback.StateEnum.STATE_FALSE);
                        onDestroy();
                        return null;
                    }
                }
                profile = codecProfileLevel.profile;
                level = codecProfileLevel.level;
            }

            // profile and level are used only for this log, which fires only when both are
            // positive.
            if ((profile > 0) && (level > 0)) {
                Logger2.i("EncodeThread" + " cprofile: have found profile=" + profile + "; level=" + level);
            }
        } catch (Exception e) {
            Logger2.i("EncodeThread" + " cprofile: config exception ........");
        }

        // On failure the exception is rethrown after logging; the codec stays in the field
        // unstarted and needEncode stays false.
        try {
            encoder.configure(
                    format,
                    null,
                    null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            Logger2.e("EncodeThread" + " suf mediaFormat:" + format);
        } catch (Exception e) {
            Logger2.e("EncodeThread" + " suf mediaFormat" + "  e:" + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        Logger2.e("EncodeThread" + " suf mediaFormat:" + format);
        // MediaCodec requires createInputSurface after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();


        // Sets the flag and wakes the run loop, which then starts draining the new encoder.
        synchronized (LOCK_needEnCoder) {
            Logger2.i("EncodeThread" + " LOCK_needEnCoder -----------needEncode=" + needEncode);
            needEncode = true;
            LOCK_needEnCoder.notifyAll();
        }

        if (encoderCallback != null) {
            encoderCallback.encodeStateChange(EncoderCallback.StateEnum.STATE_SUCCESS);
        }
        return inputSurface;
    }

    public EncodeThread() {

        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
            maxFps = 60;
        }
    }

    /**
     * Wakes a waiting loop two ways: the notify lets it reach the isExit check, and interrupt
     * makes a pending wait throw, which breaks the loop. Dropping the callback first means no
     * later state change is reported.
     */
    public void onDestroy() {
        Logger2.i("EncodeThread" + " onDestroy");
        // 停止编码线程
        isExit = true;
        encoderCallback = null;
        synchronized (LOCK_needEnCoder) {
            needEncode = true;
            LOCK_needEnCoder.notifyAll();
        }
        interrupt();
    }

    /**
     * Uses notify rather than notifyAll, since only run waits on this lock. The thread keeps
     * running and parks in wait on its next pass.
     */
    public void onStop() {
        synchronized (LOCK_needEnCoder) {
            needEncode = false;
            LOCK_needEnCoder.notify();
        }
        if (encoder != null) {
            // stop and release share one try, so an exception from stop skips release and leaves
            // the field set.
            try {
                encoder.stop();
                encoder.release();
                encoder = null;
            } catch (Exception e1) {
                e1.printStackTrace();
                Logger2.e("EncodeThread->prepareEncoder->e:" + e1.toString());
            }
        }
    }

    /**
     * Logs the default MediaFormat of each supported type of each codec on the device, decoders
     * included, because the list is built from ALL_CODECS.
     */
    @SuppressLint("NewApi")
    public void printCodecsInfo() {
        MediaFormat mediaFormat;
        MediaCodecInfo[] codecInfos;
        MediaCodecList manyCodecInfo = new MediaCodecList(MediaCodecList.ALL_CODECS);
        codecInfos = manyCodecInfo.getCodecInfos();
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo codecInfo = codecInfos[i];
            String name = codecInfo.getName();
            String canonicalName = codecInfo.getCanonicalName();
            boolean isEncoder = codecInfo.isEncoder();
            boolean isVendor = codecInfo.isVendor();
            boolean isSoftwareOnly = codecInfo.isSoftwareOnly();
            boolean isHardwareAccelerated = codecInfo.isHardwareAccelerated();
            String[] supportedTypes = codecInfo.getSupportedTypes();
            for (String type : supportedTypes) {
                Logger2.i("printCodecsInfo type:" + type);
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                mediaFormat = capabilities.getDefaultFormat();
                Logger2.i("printCodecsInfo" + mediaFormat.toString());
            }
        }
    }

    /**
     * Changes the running encoder's bitrate in place: mode 1 is 4400000 for AVC or 3000000
     * otherwise, mode 2 is 2000000 or 1400000, mode 3 is 838860, mode 4 is 524288, and any other
     * mode is 209715. It does nothing without an encoder, and errors are only logged.
     */
    public synchronized void requestBitrate(int bitrateMode) {
        try {
            Logger2.e("EncodeThread" + " " + " requestBitrate");
            if (encoder != null) {
                Bundle params = new Bundle();
                int bit;
                if (bitrateMode == 1) {
                    if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        bit = 4400000;
                    } else {
                        bit = 3000000;
                    }
                } else if (bitrateMode == 2) {
                    if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        bit = 2000000;
                    } else {
                        bit = 1400000;
                    }

                } else if (bitrateMode == 3) {
                    bit = 1024 * 1024 * 8 / 10;
                } else if (bitrateMode == 4) {
                    bit = 1024 * 1024 / 2;
                } else {
                    bit = 1024 * 1024 * 2 / 10;
                }


                Logger2.e("EncodeThread" + " " + " requestBitrate:" + bit);

                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bit);
                encoder.setParameters(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.e("EncodeThread" + " " + " requestKey--e:" + ex.toString());
        }
    }

    /**
     * Asks the running encoder for a sync frame as soon as possible; errors are only logged.
     */
    public synchronized void requestKey() {
        try {
            Logger2.e("EncodeThread" + " " + " requestKey");
            if (encoder != null) {
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                encoder.setParameters(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.e("EncodeThread" + " " + " requestKey--e:" + ex.toString());
        }
    }

    /**
     * sendVideoMessage gets each packed array, which is never returned to the pool afterwards, so
     * the receiver may keep it. encodeStateChange reports SUCCESS after start, FALSE when no AVC
     * profile is found, and ERROR after 500 consecutive failures.
     */
    public interface EncoderCallback {
        enum StateEnum {
            STATE_SUCCESS,
            STATE_ERROR,
            STATE_FALSE
        }

        void sendVideoMessage(byte[] data);

        void encodeStateChange(StateEnum stateEnum);
    }

    /**
     * Thread.run with no Runnable target does nothing, so the super call has no effect on the
     * loop.
     */
    @Override
    public void run() {
        super.run();
        // Breaking out of this labelled block and breaking out of the while both fall through to
        // the same release code below.
        finerBuffer:
        {
            // Counts output buffers per window of about 3 seconds, logged as count/3. For example,
            // 66 buffers logs 22. Because time starts at 0, the first buffer logs at once, as 1/3
            // = 0.
            int count = 0;

            // Shared by the try-again and exception paths, and reset to 0 after every output
            // buffer, so only consecutive failures add up.
            int error_count = 0;

            int index = -1;
            long time = 0;
            while (true) {
                if (isExit) {
                    break;
                }
                try {
                    MediaCodec codec;
                    // The encoder reference is taken under the lock, only while needEncode is true
                    // and a codec exists; an interrupted wait ends the loop.
                    synchronized (LOCK_needEnCoder) {
                        if (!needEncode || encoder == null) {
                            Logger2.i("EncodeThread" + " " + " run wait 11 needEncode:" + needEncode + " mEncoder is null=" + (encoder == null));
                            try {
                                LOCK_needEnCoder.wait();
                            } catch (Exception e) {
                                break;
                            }
                            Logger2.e("EncodeThread" + " " + " run wait 11 out needEncode:" + needEncode);
                            continue;
                        }
                        codec = encoder;
                    }
                    // Waits up to 10000 µs. Negative results other than -1, such as a format
                    // change, touch neither branch and leave error_count unchanged.
                    index = codec.dequeueOutputBuffer(bufferInfo, 10000);
                    if (index >= 0) {
                        count++;
                        try {
                            if (System.currentTimeMillis() - time >= 3000) {
                                time = System.currentTimeMillis();
                                Logger2.i("fps", "EncodeThread-->encode----------->count:" + count / 3);
                                count = 0;
                            }
                            ByteBuffer outputBuffer = encoder.getOutputBuffer(index);
                            if (outputBuffer != null) {
                                // Flags are compared for equality, so a buffer with a combination
                                // of flags, or with none, takes the plain-frame branch.
                                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                    // Copies the config from the buffer's current position and
                                    // logs it as decimal byte values.
                                    codecConfig = new byte[bufferInfo.size];
                                    outputBuffer.get(codecConfig);
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < codecConfig.length; i++) {
                                        buffer.append(codecConfig[i] + ",");
                                    }
                                    Logger2.e("EncodeThread" + " information->length:" + codecConfig.length + "\n" + buffer.toString());
                                } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                    // Key frame packet: 8-byte timestamp, codec config, then frame data
                                    keyFrameSeen = true;
                                    // With a 30-byte config and a 5000-byte frame, this is 5038:
                                    // the timestamp fills bytes 0–7, the config bytes 8–37, and
                                    // the frame starts at byte 38.
                                    int packedSize = codecConfig.length + 8 + bufferInfo.size;

                                    // A pooled array is reused only if its length is exactly
                                    // packedSize, so every byte is written for this frame.
                                    byte[] packed = (byte[]) bufferPool.poll();
                                    if (packed == null || packed.length != packedSize) {
                                        packed = new byte[packedSize];
                                    }

                                    // Microseconds times 1000 gives nanoseconds, so 33333 µs is
                                    // written as 33333000.
                                    byte[] keyBuff = MediaUtil.LongToBytes(bufferInfo.presentationTimeUs * 1000L);
                                    System.arraycopy(keyBuff, 0, packed, 0, keyBuff.length);
                                    System.arraycopy(codecConfig, 0, packed, keyBuff.length, codecConfig.length);
                                    outputBuffer.get(packed, keyBuff.length + codecConfig.length, bufferInfo.size);
                                    Logger2.d("EncodeThread" + " frame=>:: k, mOutputBits size=" + bufferInfo.size + " length:" + packed.length);
                                    // keyFrameSeen was just set, so here only the callback and
                                    // needEncode decide between sending and pooling.
                                    if (encoderCallback != null && needEncode && keyFrameSeen)
                                        encoderCallback.sendVideoMessage(packed);
                                    // Only arrays that were not handed on return to the pool. The
                                    // pool is kept at 100 entries or fewer, the same as the
                                    // queue capacity. A full pool simply drops the array.
                                    else if (bufferPool.size() < 100) {
                                        bufferPool.offer(packed);
                                    }
                                } else {
                                    // Non-key frames carry no config: a 1200-byte frame gives a
                                    // 1208-byte packet.
                                    int packedSize = 0 + 8 + bufferInfo.size;
                                    byte[] packed = (byte[]) bufferPool.poll();
                                    if (packed == null || packed.length != packedSize) {
                                        packed = new byte[packedSize];
                                    }

                                    byte[] keyBuff = MediaUtil.LongToBytes(bufferInfo.presentationTimeUs * 1000L);
                                    System.arraycopy(keyBuff, 0, packed, 0, keyBuff.length);
                                    outputBuffer.get(packed, keyBuff.length, bufferInfo.size);

                                    // Frames before the first key frame after a pause fail this
                                    // test and are pooled, so the receiver never starts
                                    // mid-stream.
                                    if (encoderCallback != null && needEncode && keyFrameSeen)
                                        encoderCallback.sendVideoMessage(packed);
                                    else if (bufferPool.size() < 100) {
                                        bufferPool.offer(packed);
                                    }
                                }
                            }
                        } catch (Exception var19) {
                            var19.printStackTrace();
                        } finally {
                            error_count = 0;
                            encoder.releaseOutputBuffer(index, false);
                        }

                    } else if (index == -1) {
                        SystemClock.sleep(3);
                        error_count++;
                        if (error_count % 500 == 0 && !isExit) {
                            Logger2.e("EncodeThread" + " " + "  error_count=" + error_count + "，INFO_TRY_AGAIN_LATER index:" + index + ",surface is valid " + inputSurface.isValid());
                            if (encoderCallback != null)
                                encoderCallback.encodeStateChange(EncoderCallback.StateEnum.STATE_ERROR);
                            break finerBuffer;
                        }
                    }
                } catch (Exception var21) {
                    Logger2.e("EncodeThread" + " Exception   error_count=" + error_count + " e=" + var21.toString());

                    try {
                        SystemClock.sleep(6);
                        ++error_count;
                        if (error_count % 500 == 0 && !isExit) {
                            Logger2.e("EncodeThread" + " " + "  error_count=" + error_count);
                            if (this.encoderCallback != null)
                                this.encoderCallback.encodeStateChange(EncoderCallback.StateEnum.STATE_ERROR);
                            break;
                        }
                    } catch (Exception e1) {
                        Logger2.e("EncodeThread" + " IllegalStateException    e1=" + e1.toString());
                    }
                }
            }
        }
        // flush and stop share one try, and release is separate, so release still runs when the
        // codec was never started; a Thread cannot be restarted, so a new EncodeThread is needed
        // after this.
        if (encoder != null) {
            try {
                encoder.flush();
                encoder.stop();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                encoder.release();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            encoder = null;
        }
        Logger2.i("EncodeThread" + " " + " exit---end---------------------stopSelf---------------- isExit:" + isExit);
    }

    /**
     * A plain assignment; onDestroy clears the field again.
     */
    public void setEncoderCallback(EncoderCallback encoderCallback) {
        this.encoderCallback = encoderCallback;
    }

    /**
     * Only stores the value; it takes effect at the next prepareEncoder made through the three- or
     * four-argument overloads.
     */
    public void setMaxFps(int fps) {
        this.maxFps = fps;
        Logger2.e("EncodeThread" + " " + " setMaxFps:" + fps);
    }

    /**
     * Pausing or resuming clears keyFrameSeen, so nothing is sent until the next key frame. On
     * resume a sync frame is requested. requestKey locks this only after LOCK_needEnCoder is
     * released, so the two locks are never nested here.
     */
    public void setPause(boolean isPause) {
        Logger2.e("EncodeThread" + " " + " setPause:" + isPause);
        synchronized (LOCK_needEnCoder) {
            // While paused, run parks in wait on its next pass and stops draining output.
            needEncode = !isPause;
            LOCK_needEnCoder.notifyAll();
            keyFrameSeen = false;
        }
        if (!isPause) requestKey();
    }
}
