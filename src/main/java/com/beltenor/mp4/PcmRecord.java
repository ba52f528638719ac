/*
 * Captures 16 kHz mono 16-bit microphone PCM with AudioRecord and hands each read buffer to a
 * callback from a background thread. startRecord launches a PcmRecordThread that reads while
 * recording is true; stopRecord stops the AudioRecord, clears the flag and interrupts that thread.
 */
package com.beltenor.mp4;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class PcmRecord {

    public AudioRecord audioRecord;

    public PcmRecordThread recordThread;

    public volatile boolean recording = false;

    /**
     * The minimum size serves both as the AudioRecord buffer and as the length of every read.
     */
    public final int bufferSize = AudioRecord.getMinBufferSize(AudioConfig.sampleRate,
            AudioFormat.CHANNEL_IN_MONO, AudioConfig.audioFormat);

    public Callback callback;

    public PcmRecord() {
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC
                , AudioConfig.sampleRate
                , AudioFormat.CHANNEL_IN_MONO
                , AudioConfig.audioFormat
                , bufferSize);
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = null;
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    public interface Callback {

        public void audioData(byte[] data);
    }

    public void startRecord() {
        // A repeated start while recording is ignored; after stopRecord, a new thread can start on
        // the same AudioRecord.
        if (recording) {
            return;
        }
        recordThread = new PcmRecordThread(this);
        recording = true;
        recordThread.start();
    }

    public void stopRecord() {
        if (audioRecord != null) {
            audioRecord.stop();
        }

        recording = false;

        if (recordThread != null) {
            recordThread.interrupt();
        }

    }
}
