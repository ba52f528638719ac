/*
 * Runs a dedicated looper thread that receives rendering messages for a fixed 480x640 OES-filtered
 * frame, backed by a direct pixel buffer of four bytes per pixel. startRecording spawns the thread
 * and blocks until it has built its RendererHandler2; other threads then post numbered messages (0
 * start, 1 stop, 2 frame with timestamp, 3 size, 5 destroy). The lock guards ready, threadStarted
 * and handler, and the thread clears all three once its loop returns, after which frame and size
 * calls are dropped and stop and destroy do nothing.
 */
package com.beltenor.opengl;

import app.media.RendererHandler2;

import android.os.Looper;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.DecoderCallback;
import com.beltenor.opengl.filter.OesFilter;
import com.beltenor.opengl.util.MatrixUtils;

import java.nio.ByteBuffer;

/**
 * 图片渲染器
 * 在独立线程上运行消息循环，通过消息处理器接收启动、停止、新帧、尺寸调整和销毁通知
 */
public class PicRenderer implements Runnable {
    // 线程同步锁对象
    public final Object lock = new Object();
    
    // 渲染线程的消息处理器
    public volatile RendererHandler2 handler;
    
    // 渲染线程启动标志
    public boolean threadStarted;
    
    // 渲染器就绪状态标志
    public boolean ready;

    // 编码视频的宽度和高度
    public int codecWidth, codecHeight;
    
    // 视频宽高
    public final int mWidth;
    public final int mHeight;
    
    // 视频渲染状态和纹理ID
    public int textureId;              // 视频纹理ID
    public final OesFilter filter;     // 视频帧滤镜
    
    // 时间戳和帧索引管理
    public long timestamp = 0;         // 开始时间戳
    public int frameIndex = 0;         // 帧索引计数器
    
    public final ByteBuffer pixelBuffer;  // 像素缓冲区
    public DecoderCallback decoderCallback;
    /**
     * Posts message 3 with width as arg1 and height as arg2; while the thread is not ready the
     * request is only logged and is not replayed later.
     */
    public void adjustCodecSize(int width, int height) {
        synchronized (lock) {
            Logger2.i("PicRenderer->adjustCodecSize:" + width + " PicRendererH:" + height + " title:" + height + " mReady:" + ready);
            if (ready) {
                // 3: 调整编码尺寸
                handler.sendMessage(handler.obtainMessage(3,width,height));
            }
        }
    }

    public PicRenderer() {
        filter = new OesFilter();
        mWidth = 480;
        mHeight = 640;
        filter.create();
        
        // 初始化像素缓冲区，每像素4字节
        pixelBuffer = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
        //上下颠倒
        MatrixUtils.flip(filter.getMatrix(),false,true);

    }
    public void destroy() {
        // Checked and sent inside lock, so run() cannot clear handler in between.
        synchronized (lock) {
            if(handler != null)
                // 5: 销毁
                handler.sendMessage(handler.obtainMessage(5));
        }
    }

    /**
     * 通知渲染线程有新帧可用
     * 
     * @param timestamp 帧时间戳，用于同步
     */
    public void frameAvailable(long timestamp) {
        // Frames that arrive before the thread is ready are dropped, not queued. The send stays
        // inside lock, so run() cannot clear handler between the ready check and the send.
        synchronized (lock) {
            if (!ready) {
                return;
            }

            // 2: 新帧可用
            handler.sendMessage(handler.obtainMessage(2, Long.valueOf(timestamp)));
        }
    }

    @Override
    public void run() {
        // Prepared first so the handler is created on a thread that already has a looper; loop
        // then blocks until that looper quits.
        Looper.prepare();
        synchronized (lock) {
            handler = new RendererHandler2(this);
            ready = true;
            // Wakes startRecording, which waits on lock until ready becomes true.
            lock.notify();
        }
        Looper.loop();

        Logger2.i("PicRenderer thread exiting");
        synchronized (lock) {
            // Resetting threadStarted allows a later startRecording to spawn a new thread; a null
            // handler turns destroy and stopRecording into no-ops.
            ready = threadStarted = false;
            handler = null;
        }
    }
    public void setDecoderCallback(DecoderCallback decoderCallback) {
        this.decoderCallback = decoderCallback;
    }
    /**
     * Calls before readiness are ignored; once ready, the field and filter are updated on the
     * caller's thread.
     */
    public void setTextureId(int value) {
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        textureId = value;
        filter.setTextureId(value);

    }

    /**
     * 开始渲染线程
     * 创建新线程并等待渲染线程就绪
     */
    public void startRecording() {
        Logger2.i("PicRenderer: startRecording()");

        synchronized (lock) {
            if (threadStarted) {
                Logger2.w("PicRenderer thread already running  mReady:" + ready);
                return;
            }
            threadStarted = true;
            new Thread(this, "TextureMoviePicRenderer").start();
            // wait releases lock so run can publish the handler; an interrupt does not end the
            // wait.
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {

                }
            }
        }

        // 0: 开始
        handler.sendMessage(handler.obtainMessage(0));

    }

    /**
     * 停止渲染线程
     */
    public void stopRecording() {
        synchronized (lock) {
            if(handler != null)
                // 1: 停止
                handler.sendMessage(handler.obtainMessage(1));
        }

    }

}
