package com.beltenor.audio;

import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Handler;

import com.beltenor.common.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays the audio a peer casts to this device: one queue and one AudioDecodeThread (Opus into an
 * AudioTrack) per device id. Packets for a device that is not playing are dropped.
 */
public class AudioManage {
    private static final String TAG = "AudioManage";
    private static volatile AudioManage instance;
    private final Map<String, LinkedBlockingQueue<byte[]>> queues = new ConcurrentHashMap<>();
    private final Map<String, AudioDecodeThread> players = new ConcurrentHashMap<>();
    private HandlerThread codecThread;

    public static AudioManage getInstance() {
        if (instance == null) {
            synchronized (AudioManage.class) {
                if (instance == null) {
                    instance = new AudioManage();
                }
            }
        }
        return instance;
    }

    private static String key(String devId) {
        return devId == null ? "01" : devId;
    }

    public void rev_msg(String devId, byte type, byte[] data) {
        LinkedBlockingQueue<byte[]> queue = queues.get(key(devId));
        if (queue != null && data != null && !queue.offer(data)) {
            Logger2.d(TAG, "queue full, drop audio " + data.length);
        }
    }

    public void startPlay(AudioManager audioManager, String devId) {
        play(devId);
    }

    /** The peer captures 32-bit audio; it still arrives Opus-encoded, so it is played the same way. */
    public void startPlay32(AudioManager audioManager, String devId) {
        play(devId);
    }

    private synchronized void play(String devId) {
        clean(devId);
        try {
            if (codecThread == null) {
                codecThread = new HandlerThread("AudioManage");
                codecThread.start();
            }
            LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(600);
            AudioDecodeThread player = new AudioDecodeThread(true, queue, new Handler(codecThread.getLooper()));
            queues.put(key(devId), queue);
            players.put(key(devId), player);
            player.start();
            Logger2.i(TAG, "startPlay devId:" + devId);
        } catch (Exception e) {
            Logger2.e(TAG, "startPlay e:" + e);
        }
    }

    public synchronized void clean(String devId) {
        queues.remove(key(devId));
        AudioDecodeThread player = players.remove(key(devId));
        if (player != null) {
            player.onDestroy();
            Logger2.i(TAG, "clean devId:" + devId);
        }
    }
}
