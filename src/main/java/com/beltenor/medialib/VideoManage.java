/*
 * Keeps one bounded frame queue per scid and feeds it only from the first key frame on. putData
 * creates the queue on demand and drops frames until MediaUtil.checkIsIFrame accepts one. The
 * frameSeen map holds the per-scid waiting flag next to queues, and clean and onDestroy remove
 * both together. It also counts received frames to publish an average rate in RuntimeInfo.rev_fps
 * every three seconds.
 */
package com.beltenor.medialib;

import android.util.Pair;

import com.beltenor.common.Logger2;
import com.beltenor.common.RuntimeInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频数据管理类（单例，对外提供视频队列）
 */
public class VideoManage {

    // 视频帧队列，按设备 scid 分组（HashMap<scid, Queue<byte[]>>）
    public final HashMap queues = new HashMap<>();
    // 首帧标识，用于丢弃非关键帧（HashMap<scid, Boolean>，true=等待首帧）
    public final HashMap frameSeen = new HashMap<>();

    public Pair<byte[], Long> csd0;
    public Pair<byte[], Long> csd1;
    public boolean useOpus;          // 是否启用 Opus 音频编码

    // 原始视频尺寸（Pair<width, height>）
    public Pair<Integer, Integer> videoSize = new Pair<>(9, 16);
    // 视图显示尺寸（Pair<width, height>）
    public Pair<Integer, Integer> viewSize = new Pair<>(9, 16);
    // 手机屏幕尺寸（Pair<width, height>）
    public Pair<Integer, Integer> phoneSize = new Pair<>(9, 16);

    /**
     * Shared by all scids, so the published rate covers every stream together.
     */
    public int frameCount = 0;                  // 视频帧计数（用于计算 fps）
    public long lastFpsTimeMs = 0;              // 上次 fps 计算时间

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile VideoManage instance;

    /**
     * 获取单例实例
     */
    public static VideoManage getInstance() {
        if (instance == null) {
            synchronized (VideoManage.class) {
                if (instance == null) {
                    instance = new VideoManage();
                }
            }
        }
        return instance;
    }

    public VideoManage() {

    }

    /**
     * 清理指定设备的资源
     *
     * @param scid 设备唯一标识
     */
    public void clean(String scid) {
        // The removed queue is cleared so a consumer still holding it finds no stale frames.
        // Dropping the frameSeen entry makes the next putData for this scid wait for a key frame
        // again.
        LinkedBlockingQueue<byte[]> queue = (LinkedBlockingQueue<byte[]>) queues.remove(scid);
        if (queue != null)
            queue.clear();
        frameSeen.remove(scid);

    }

    /**
     * 获取指定设备的视频队列（不存在则创建）
     *
     * @param scid 设备唯一标识
     * @return 视频队列（capacity=480）
     */
    public LinkedBlockingQueue<byte[]> getDataQueue(String scid) {
        LinkedBlockingQueue<byte[]> queue = (LinkedBlockingQueue<byte[]>) queues.get(scid);
        if (queue == null) {
            // New queues hold at most 480 frames; removing the frameSeen entry makes the first
            // putData into the queue wait for a key frame.
            queue = new LinkedBlockingQueue<>(480);
            queues.put(scid, queue);
            frameSeen.remove(scid);
        }
        return queue;
    }

    /**
     * 销毁所有视频队列和状态
     */
    public void onDestroy() {
        // 遍历所有队列，清除队列数据
        for (LinkedBlockingQueue<byte[]> queue : ((Collection<LinkedBlockingQueue<byte[]>>) queues.values())) {
            queue.clear();
        }
        queues.clear();
        frameSeen.clear();

    }

    /**
     * 添加视频帧到队列（丢弃非关键帧逻辑）
     *
     * @param scid 设备唯一标识
     * @param data 视频帧数据
     */
    public void putData(String scid, byte[] data) {
        LinkedBlockingQueue<byte[]> queue = getDataQueue(scid);
        Boolean VideoWatting = (Boolean) this.frameSeen.get(scid);
        if (VideoWatting == null) {
            VideoWatting = true;
            this.frameSeen.put(scid, VideoWatting);
        }

        // 统计 fps
        frameCount++;
        // Every 3000 ms the count is divided by 3 with integer division, so 100 frames in a window
        // give 33. The first call publishes at once because lastFpsTimeMs starts at 0.
        if (System.currentTimeMillis() - lastFpsTimeMs >= 3000) {
            lastFpsTimeMs = System.currentTimeMillis();
            RuntimeInfo.rev_fps = frameCount / 3;
            frameCount = 0;
        }

        //视频队列超长,清空队列
        if (queue.size() > 720) {
            Logger2.w("VideoManage", "队列积压严重，清空 " + scid + " size:" + queue.size());
            queue.clear();
            VideoWatting = true;
            frameSeen.put(scid, VideoWatting);
        }

        // 丢弃非关键帧（直到收到第一个关键帧）
        if (VideoWatting) {
            // Frames are dropped while the flag is true; the first frame that checkIsIFrame
            // accepts clears the flag and is queued.
            boolean isIFrame = MediaUtil.checkIsIFrame(data, 8);
            if (!isIFrame) {
                return;
            }
            // 收到关键帧，允许继续添加
            frameSeen.put(scid, false);
        }


        // When the queue is full, the oldest frame is removed to make room, so the producer does
        // not block and the newest frame is kept.
        if (!queue.offer(data)) {
            queue.poll();
            queue.offer(data);
        }
    }
}
