/*
 * Writes an H.264 stream and optional AAC audio into one MP4 file through MediaMuxer. Until a
 * video track exists, video byte arrays are only checked for an SPS. The first array carrying one
 * yields the video format and starts the muxer, and a recursive call then writes it. addAudioTrack
 * supplies the audio format and also tries the start. Both tracks are stamped with wall-clock
 * microseconds since the start, not with codec times, and every method but the constructor is
 * synchronized on the instance.
 */
package com.beltenor.mp4;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.H264SPSPPSExtractor;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Mp4Muxer {

    public MediaMuxer muxer;
    public MediaFormat audioFormat;
    public MediaFormat videoFormat;
    /**
     * -1 means no track yet; each write checks its track first.
     */
    public int videoTrack = -1;
    public int audioTrack = -1;

    /**
     * Every write measures its timestamp from this base.
     */
    public long startTimeNs = 0L;

    public final boolean hasAudio;

    public boolean stopped = false;
    public boolean started;

    public H264SPSPPSExtractor spsPpsExtractor;

    public Mp4Muxer(String filePath, boolean hasAudio) {
        this.hasAudio = hasAudio;
        try {
            // On an IOException, muxer stays null and the error is only logged.
            muxer = new MediaMuxer(filePath, AudioConfig.MP4_MIME_TYPE);
        } catch (IOException e) {
            Logger2.e("Mp4Muxer", "Mp4Muxer -- init error:" + e.toString());
            e.printStackTrace();
        }
    }

    public final synchronized void startMuxer() {
        // Once started, later calls neither add tracks nor reset the start time.
        if (started) return;
        // With audio, the start does not wait for the audio format; a started muxer takes no new
        // track, so audio whose format comes after the start is not recorded.
        if (hasAudio) {
            if (videoFormat != null) {  // 必须等ssps和pps到了
                videoTrack = muxer.addTrack(videoFormat);
                if (audioFormat != null) {
                    audioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
                started = true;
                Logger2.i("Mp4Muxer", "Mp4Muxer -- mastAudio:" + hasAudio + "  start--------end");
            }
        } else {
            if (videoFormat != null) {  // 必须等ssps和pps到了
                videoTrack = muxer.addTrack(videoFormat);
                muxer.start();
                started = true;
                Logger2.i("Mp4Muxer", "Mp4Muxer --  mastAudio:" + hasAudio + " start--------end");
            }
        }
        // This runs on each call that gets past the started check, including calls that found no
        // video format, so the call that actually starts the muxer sets the final base.
        startTimeNs = System.nanoTime();
    }

    /**
     * Synchronized like the other methods, so it does not overlap the video-path start.
     */
    public synchronized void addAudioTrack(MediaFormat format) {
        // startMuxer reads this field, so it is set before the call below.
        this.audioFormat = format;
        if (!started) {
            startMuxer();
        }
    }

    public synchronized void stop() {
        // A second stop returns at once, and the flag also blocks every later write.
        if (stopped) return;
        stopped = true;
        Logger2.e("Mp4Muxer", "MpxMuxer stop....");
        if (muxer != null) {
            try {
                // MediaMuxer.stop throws if the muxer never started, for example when no SPS frame
                // arrived; the error is logged and release still runs.
                muxer.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("Mp4Muxer", "MpxMuxer stop..stop..e:" + e.toString());
            }
            try {
                muxer.release();
                // muxer is nulled only when release succeeds.
                muxer = null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("Mp4Muxer", "MpxMuxer stop..release..e:" + e.toString());
            }
        }
    }

    public synchronized void writeAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        // Samples are dropped before the audio track exists and after stop.
        if (stopped || audioTrack == -1) return;
        try {
            long newTimeNs = System.nanoTime();
            // The codec's own timestamp is replaced; a sample written 25 ms after the start gets
            // 25000 microseconds.
            bi.presentationTimeUs = (newTimeNs - startTimeNs) / 1000;
            muxer.writeSampleData(audioTrack, bb, bi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void writeVideoData(byte[] data, int w, int h) {
        if (stopped) return;
        if (videoTrack != -1) {
            long newTimeNs;
            int length = data.length;
            // Each frame is copied into a new heap buffer of its exact length.
            ByteBuffer buff = ByteBuffer.allocate(length);
            buff.put(data, 0, length);
            MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
            mBufferInfo.offset = 0;
            mBufferInfo.size = length;
            // Every sample is flagged as a key frame, whatever NAL type it holds.
            mBufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
            newTimeNs = System.nanoTime();
            mBufferInfo.presentationTimeUs = (newTimeNs - startTimeNs) / 1000;
            muxer.writeSampleData(videoTrack, buff, mBufferInfo);
        } else {
            // The NAL type is the low five bits, and 7 marks an SPS; for example, byte 0x67 gives
            // 0x67 & 0x1F = 7. Arrays without an SPS at either offset are dropped until the track
            // exists.
            if (((data[4] & 0x1F) == 7) || ((data[10] & 0x1F) == 7)) { //sps
                try {
                    if (spsPpsExtractor == null) spsPpsExtractor = new H264SPSPPSExtractor();
                    boolean success = spsPpsExtractor.extract(data);
                    // A failed extraction is only printed; the format is still built from the
                    // extractor's SPS and PPS getters.
                    if (success) {
                        spsPpsExtractor.printInfo();
                    } else {
                        System.out.println("提取失败");
                    }
                    videoFormat = MediaFormat.createVideoFormat(AudioConfig.H264_MIME_TYPE, w, h);
                    videoFormat.setByteBuffer("csd-0", ByteBuffer.wrap(spsPpsExtractor.getSPS())); //sps
                    videoFormat.setByteBuffer("csd-1", ByteBuffer.wrap(spsPpsExtractor.getPPS())); //pps
                    videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                    // The max input size is width times height; 1280 by 720 gives 921600 bytes.
                    videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, w * h);
                    videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                    videoFormat.setInteger(MediaFormat.KEY_CAPTURE_RATE, 30);
                    startMuxer();
                    // If the start succeeded, the recursive call finds videoTrack set and writes
                    // this SPS-bearing array as the first sample; otherwise the array is dropped.
                    if (started) {
                        writeVideoData(data, w, h);
                    }
                } catch (Exception e) {
                    Logger2.e("Mp4Muxer", "w h264 e:" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
