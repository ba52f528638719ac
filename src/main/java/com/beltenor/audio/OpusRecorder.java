package com.beltenor.audio;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.beltenor.common.Logger2;

import java.nio.ByteBuffer;

/**
 * Reads 16-bit PCM from the given AudioRecord, encodes it to Opus with MediaCodec and hands each
 * encoded buffer (the codec config first) to the data listener.
 */
public class OpusRecorder implements Runnable {
    public interface AudioDataListener {
        void onAudioData(byte[] data);
    }

    private static OpusRecorder instance;
    public AudioRecord audioRecord;
    public MediaCodec encoder;
    public AudioDataListener dataListener;
    public volatile boolean running = false;
    private Thread thread;

    public static OpusRecorder getInstance() {
        if (instance == null) {
            synchronized (OpusRecorder.class) {
                if (instance == null) {
                    instance = new OpusRecorder();
                }
            }
        }
        return instance;
    }

    public void setDataListener(AudioDataListener listener) {
        this.dataListener = listener;
    }

    public synchronized void start(AudioRecord audioRecord) {
        Logger2.i("OpusRecorder->start audioRecord:" + audioRecord);
        Thread old = thread;
        if (old != null && old != Thread.currentThread()) {
            running = false;
            try {
                old.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        this.audioRecord = audioRecord;
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        int rate = OpusUtils.DEFAULT_AUDIO_SAMPLE_RATE, channels = OpusUtils.DEFAULT_OPUS_CHANNEL;
        // 20 ms of 16-bit PCM per read
        byte[] pcm = new byte[rate / 50 * channels * 2];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long samples = 0;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, rate, channels);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            audioRecord.startRecording();
            while (running) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    int in = encoder.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer input = encoder.getInputBuffer(in);
                        input.clear();
                        input.put(pcm, 0, read);
                        encoder.queueInputBuffer(in, 0, read, samples * 1000000L / rate, 0);
                        samples += read / (2 * channels);
                    }
                }
                for (int out = encoder.dequeueOutputBuffer(info, 0); out >= 0; out = encoder.dequeueOutputBuffer(info, 0)) {
                    ByteBuffer output = encoder.getOutputBuffer(out);
                    if (output != null && info.size > 0) {
                        byte[] data = new byte[info.size];
                        output.position(info.offset);
                        output.get(data);
                        AudioDataListener listener = dataListener;
                        if (listener != null) listener.onAudioData(data);
                    }
                    encoder.releaseOutputBuffer(out, false);
                }
            }
        } catch (Exception e) {
            Logger2.e("OpusRecorder->run e:" + e);
        }
        release();
        Logger2.i("OpusRecorder->run end");
    }

    public void stop() {
        Logger2.d("OpusRecorder->stop");
        running = false;
    }

    private void release() {
        try {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
        } catch (Exception ignored) {
        }
        audioRecord = null;
        try {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        } catch (Exception ignored) {
        }
        encoder = null;
    }
}
