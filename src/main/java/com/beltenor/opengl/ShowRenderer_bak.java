/*
 * Observes the RsVideoCore singleton and forwards each frame timestamp it broadcasts to a
 * dedicated looper thread, where a WindowRendererHandler receives numbered messages (0 start, 1
 * stop, 2 frame, 3 size, 5 destroy) for a caller-supplied Surface. The constructor builds a gles
 * EglCore from the calling thread's current EGL context, copies the singleton's texture id and
 * registers as an observer, so updates can arrive before startRecording; frameAvailable drops them
 * until the thread is ready. lock guards ready, threadStarted and handler, and coordLock guards
 * the filter's coordinate matrix.
 */
package com.beltenor.opengl;

import app.media.WindowRendererHandler;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Looper;
import android.view.Surface;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.filter.OesFilter;
import com.beltenor.opengl.gles.EglCore;
import com.beltenor.opengl.gles.WindowSurface;

import java.nio.FloatBuffer;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * 显示渲染器
 * 观察RsVideoCore的新帧通知，并在独立线程上处理渲染消息
 */
public class ShowRenderer_bak implements Runnable,  Observer {
    // 线程同步锁对象
    public final Object lock = new Object();
    
    // 渲染线程的消息处理器
    public volatile WindowRendererHandler handler;
    
    // 渲染线程启动标志
    public boolean threadStarted;
    
    // 渲染器就绪状态标志
    public boolean ready;

    // 编码视频的宽度和高度
    public int codecWidth, codecHeight;
    
    // 视频渲染状态和纹理ID
    public int textureId;              // 视频纹理ID
    
    // Surface和窗口表面
    public final Surface surface;    // 原始Surface
    public WindowSurface windowSurface;

    // 视频帧滤镜
    public final OesFilter filter = new OesFilter();
    public final Object coordLock=new Object();  // 坐标锁，用于线程安全地访问坐标


    /**
     * 显示渲染器构造函数
     * 
     * @param surface 用于渲染的Surface对象
     */
    public ShowRenderer_bak(Surface surface) {
        this.surface = surface;
        
        new Random().nextInt(255);
        new Random().nextInt(255);
        new Random().nextInt(255);
        EGLContext mEglContext;
        // Must run where an EGL context is current; otherwise EGL_NO_CONTEXT is what EglCore
        // receives.
        mEglContext = EGL14.eglGetCurrentContext();
        eglCore = new EglCore(mEglContext,1);

        textureId = RsVideoCore.getInstance().getTextureId();
        filter.create();
        // From here on, each notifyFrame on the singleton calls update on whichever thread does
        // the notifying.
        RsVideoCore.getInstance().addObserver(this);

    }
    public EglCore eglCore;

    /**
     * 调整编码视频的宽度和高度
     * 
     * @param width 宽度
     * @param height 高度
     */
    public void adjustCodecSize(int width, int height) {
        synchronized (lock) {
            Logger2.i("EncoderRenderer->adjustCodecSize:" + width + " encoderH:" + height + " mReady:" + ready);
            // Dropped with a log line while not ready; arg1 is width, arg2 height.
            if (ready) {
                // 3: 调整编码尺寸
                handler.sendMessage(handler.obtainMessage(3,width,height));
            }
        }
    }

    /**
     * 销毁渲染器
     * 发送销毁消息到渲染线程
     */
    public void destroy() {
        // Does nothing before start or after the thread exits. Checked and sent inside lock, so
        // run() cannot clear handler in between.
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
        // Notifications before startRecording completes are dropped here. The send stays inside
        // lock, so run() cannot clear handler between the ready check and the send.
        synchronized (lock) {
            if (!ready) {
                return;
            }

            // 2: 新帧可用
            handler.sendMessage(handler.obtainMessage(2, Long.valueOf(timestamp)));
        }
    }

    /**
     * 渲染线程主循环
     * 初始化消息处理器并进入消息循环
     */
    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new WindowRendererHandler(this);
            // Setting ready and notifying under lock means startRecording wakes with handler
            // already assigned.
            ready = true;
            lock.notify();  // 通知已就绪
        }
        Looper.loop();

        Logger2.i("Encoder thread exiting");
        synchronized (lock) {
            // Resetting threadStarted allows a fresh startRecording; a null handler turns
            // stopRecording and destroy into no-ops.
            ready = threadStarted = false;
            handler = null;
        }
    }
    
    /**
     * 设置纹理坐标矩阵
     * 
     * @param coordMatrix 坐标变换矩阵
     */
    public void setCoordMatrix(FloatBuffer coordMatrix) {
        synchronized (lock) {
            if (!ready)
                return;
        }
        new Random().nextInt(255);
        new Random().nextInt(255);
        new Random().nextInt(255);
        // Exceptions from the filter are printed and swallowed, so callers never see a rejected
        // matrix.
        try {
            synchronized (coordLock) {
                filter.setCoordMatrix(coordMatrix);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置视频纹理ID
     * 设置后会同步更新到滤镜
     *
     * @param value 纹理ID
     */
    public void setTextureId(int value) {
        // Ignored before readiness; once ready the field and filter change on the caller's thread.
        synchronized (lock) {
            if (!ready)
                return;
        }
        textureId = value;
        filter.setTextureId(value);
    }

    /**
     * 开始渲染线程
     * 创建新线程并等待渲染线程就绪
     */
    public void startRecording() {
        Logger2.i("Encoder: startRecording()");

        synchronized (lock) {
            if (threadStarted) {
                Logger2.w("Encoder thread already running  mReady:" + ready);
                return;
            }
            threadStarted = true;
            new Thread(this, "TextureMovieEncoder").start();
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
    /**
     * 统计帧率的变量
     */
    public int frameCount = 0;
    public long lastFpsTime = 0;
    @Override
    public void update(Observable observable, Object data) {
        try {
            // Counts every notification, including those frameAvailable later drops before the
            // thread is ready.
            frameCount++;
            // Every 3000 ms logs the count divided by 3 as frames per second; 90 frames logs 30,
            // and 91 also logs 30 under integer division. Because lastFpsTime starts at 0, the
            // first call logs 1/3 = 0.
            if (System.currentTimeMillis() - lastFpsTime >= 3000) {
                lastFpsTime = System.currentTimeMillis();
                Logger2.e("fps", "VideoShowView->onFrameAvailable-----update------>count:" + frameCount/3);
                frameCount = 0;
            }
            // The cast unboxes data as Long; a null or non-Long payload throws, is printed by the
            // catch, and that frame is skipped.
            frameAvailable((Long) data);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
