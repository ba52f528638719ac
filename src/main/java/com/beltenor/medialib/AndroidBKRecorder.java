/*
 * Runs a background loop over a supplied AudioRecord: it starts recording, keeps it running about
 * one second, stops it, then waits about fifteen seconds before repeating. The loop runs on a new
 * thread created by start() and ends when stop() clears running or when no AudioRecord is set.
 * getInstance returns a lazily created shared instance through double-checked locking. When the
 * loop ends, it clears that instance so the next getInstance call builds a fresh one.
 */
package com.beltenor.medialib;

import android.media.AudioRecord;

import com.beltenor.common.Logger2;

public class AndroidBKRecorder implements Runnable{
    public static AndroidBKRecorder instance;
    public AudioRecord audioRecord;
    public short[] audioBuffer;
    public static int DEFAULT_AUDIO_SAMPLE_RATE = 48000;
    public static int DEFAULT_OPUS_CHANNEL = 2;
    public boolean running = false;

    public AndroidBKRecorder() {
        Logger2.i("AndroidBKRecorder->AndroidBKRecorder()");
    }

    public static AndroidBKRecorder getInstance() {
        if (instance == null) {
            synchronized (AndroidBKRecorder.class) {
                if (instance == null) {
                    instance = new AndroidBKRecorder();
                }
            }
        }
        return instance;
    }

    @Override
    public void run() {
        running = true;
        Logger2.i("AndroidBKRecorder->run start ");
        // An exception pauses one second and retries. A null recorder falls through to the break
        // and ends the loop.
        while (running) {
            try {
                if (audioRecord != null) {
                    audioRecord.startRecording();
                    Logger2.d("AndroidBKRecorder->run start:" + audioRecord.getState());
                    Thread.sleep(500);
                    Thread.sleep(500);
                    audioRecord.stop();
                    Logger2.d("AndroidBKRecorder->run stop:" + audioRecord.getState());
                    //等待15s
                    for (int i = 0; i < 15 * 10 && running; i++) {
                        Thread.sleep(100);
                    }
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("AndroidBKRecorder->run-1--e:" + e.toString());
                try {
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
                continue;
            }
            // no recorder set: leave the loop
            break;
        }
        // Clearing the shared instance under the same lock that getInstance uses means a later
        // call creates a new recorder object.
        synchronized (AndroidBKRecorder.class) {
            instance = null;
        }
        Logger2.i("AndroidBKRecorder->run end ");
    }

    public void start(AudioRecord audioRecord) {
        // 2 channels * 48000 Hz = 96000, then / 100 = 960, then / 4 = 240 shorts.
        audioBuffer = new short[(DEFAULT_OPUS_CHANNEL * DEFAULT_AUDIO_SAMPLE_RATE) / 100 / 4];
        Logger2.i("AndroidBKRecorder->start 1 audioBuffer:" + audioBuffer.length);
        Logger2.i("AndroidBKRecorder->start 1 audioRecord:" + audioRecord);
        this.audioRecord = audioRecord;
        new Thread(this).start();
    }

    public void stop() {
        Logger2.d("AndroidBKRecorder->stop ");
        // Setting running to false ends the loop at its next check. Nulling audioRecord makes the
        // loop's null check break out on its next pass. Any failure from stop or release is
        // swallowed.
        running = false;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {

            }
        }
    }
}
