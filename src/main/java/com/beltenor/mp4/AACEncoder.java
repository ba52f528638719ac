/*
 * Wraps a MediaCodec AAC-LC mono encoder. Recorded buffers go into a blocking queue through
 * putPcm, start launches an encode thread, and encodeAudioData feeds one buffer to the codec and
 * then drains each ready output buffer to the listener. The constructor creates the codec but does
 * not set inputBuffers, outputBuffers or bufferInfo, so they must be filled before encodeAudioData
 * runs. stop only sets a flag and interrupts the thread; after it, output is still drained but no
 * longer handed to the listener.
 */
package com.beltenor.mp4;

import app.media.AudioEncodeThread;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.beltenor.common.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AACEncoder {

    public MediaCodec codec;

    public final MediaFormat format = new MediaFormat();

    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;

    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Holds PCM byte arrays; with no capacity given it is unbounded, so put does not block while
     * the encoder lags.
     */
    public final LinkedBlockingQueue pcmQueue = new LinkedBlockingQueue();
    public volatile boolean running = false;
    public AudioEncodeThread encodeThread;

    public AudioEnCoderListener listener;

    /**
     * Set by stop and checked before each listener call, so output produced after stopping is not
     * delivered.
     */
    public volatile boolean stopRequested = false;

    public AACEncoder() {
        //音频参数
        //aac 格式
        format.setString(MediaFormat.KEY_MIME, AudioConfig.AAC_MIME_TYPE);
        //设置profile 为 AAC LC
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        //比特率
        format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
        //声道数
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
        //采样率
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, AudioConfig.sampleRate);
        Logger2.i(" =dev= =====format: " + format.toString());

        try {
            codec = MediaCodec.createEncoderByType(AudioConfig.AAC_MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("===devuser===初始化音频编码器失败", e);
        }
        Logger2.i("= =dev= =编码器:" + codec.getName() + "创建完成");
    }

    /**
     * pcm格式编码成aac
     */
    public void encodeAudioData(byte[] data) {
        // A timeout of -1 waits without limit for a free input buffer, so this call blocks its
        // thread while the codec is busy.
        int index = codec.dequeueInputBuffer(-1);
        if (index >= 0) {
            ByteBuffer byteBuffer = inputBuffers[index];
            byteBuffer.clear();
            byteBuffer.put(data);
            byteBuffer.limit(data.length);
            // Each input is queued at offset 0 with presentation time 0 and no flags; the muxer
            // sets its own timestamps later.
            codec.queueInputBuffer(index, 0, data.length, 0, 0);
        }

        //从编码器中取出已编码好的buffer
        index = codec.dequeueOutputBuffer(bufferInfo, 0);
        // A format change is passed on only when it is the first poll result; if it comes up
        // inside the loop, the negative code ends the loop without reporting it.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && listener != null && !stopRequested) {
            listener.getOutputFormat(codec.getOutputFormat());
        }
        while (index >= 0) {
            ByteBuffer buffer = outputBuffers[index];
            // Position and limit cut the buffer to the encoded bytes; for example, offset 0 and
            // size 200 expose bytes 0 to 199.
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            if (listener != null && !stopRequested) {
                listener.getAudioBuffer(buffer, bufferInfo);
            }
            // The buffer goes back to the codec right after the listener returns, so the listener
            // must consume or copy it first.
            codec.releaseOutputBuffer(index, false);

            index = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    public void putPcm(byte[] data) {
        if (pcmQueue != null) {
            try {
                pcmQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAudioEnCoderListener(AudioEnCoderListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (codec == null) {
            throw new RuntimeException(" =dev= =请初始化音频编码器=====");
        }
        // stop does not clear running, so start on an object that was started before throws here.
        if (running) {
            throw new RuntimeException(" =dev= 音频编码线程必须先停止===");
        }
        encodeThread = new AudioEncodeThread(this);
        running = true;
        encodeThread.start();
    }

    public void stop() {
        Logger2.i("== =dev= ==stop Audio 编码...");
        // The flag is set before the interrupt, so anything drained after the thread wakes is
        // already withheld from the listener.
        stopRequested = true;
        if (encodeThread != null) {
            encodeThread.interrupt();
        }
    }
}
