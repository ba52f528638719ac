package com.beltenor.medialib;

import app.media.Mp4MuxerThread;

import com.beltenor.common.Logger2;
import com.beltenor.mp4.Mp4Muxer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Records the cast being received to an MP4 file: while recording, each received video packet
 * goes to videoQueue, which Mp4MuxerThread muxes from the first key frame on.
 */
public class MP4MuxerManager {
    private static volatile MP4MuxerManager instance;
    public final LinkedBlockingQueue<byte[]> videoQueue = new LinkedBlockingQueue<>(480);
    public volatile boolean recording = false;
    public Mp4Muxer muxer;
    private Mp4MuxerThread muxerThread;

    public static MP4MuxerManager getInstance() {
        if (instance == null) {
            synchronized (MP4MuxerManager.class) {
                if (instance == null) {
                    instance = new MP4MuxerManager();
                }
            }
        }
        return instance;
    }

    public Mp4Muxer getMp4Muxer() {
        return muxer;
    }

    public synchronized void startRecord(String filePath, boolean hasAudio) {
        if (recording) return;
        Logger2.i("MP4MuxerManager", "startRecord " + filePath);
        videoQueue.clear();
        muxer = new Mp4Muxer(filePath, hasAudio);
        recording = true;
        muxerThread = new Mp4MuxerThread(this);
        muxerThread.start();
    }

    public void putVideoData(byte[] data) {
        if (recording && data != null) {
            videoQueue.offer(data);
        }
    }

    public synchronized void stopRecord() {
        if (!recording) return;
        Logger2.i("MP4MuxerManager", "stopRecord");
        recording = false;
        muxerThread.interrupt();
        try {
            muxerThread.join(1000);
        } catch (InterruptedException ignored) {
        }
        muxer.stop();
        muxerThread = null;
    }
}
