/*
 * Prepares an OES filter and an EGL surface for showing the shared RsVideoCore texture on a
 * caller-supplied Surface, with rendering messages handled on a dedicated looper thread. The
 * constructor builds an EglCore from the EGL context current on the calling thread and that
 * Surface, makes it current and copies the singleton's texture id. startRecording blocks until the
 * thread has published its RendererHandler; then messages 0 start, 1 stop, 2 frame, 3 size and 5
 * destroy are posted to it. lock guards ready, threadStarted and handler, while coordLock guards
 * only the filter's coordinate matrix.
 */
package com.beltenor.opengl;

import app.media.RendererHandler;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Looper;
import android.view.Surface;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.filter.OesFilter;
import com.beltenor.opengl.util.EglCore;

import java.nio.FloatBuffer;
import java.util.Random;

public class ShowRenderer implements Runnable {
    /**
     * 线程同步锁对象
     */
    public final Object lock = new Object();
    /**
     * 坐标矩阵同步锁对象
     */
    public final Object coordLock = new Object();
    /**
     * 渲染线程的消息处理器
     */
    public volatile RendererHandler handler;
    
    /**
     * 渲染线程启动标志
     */
    public boolean threadStarted;
    /**
     * 渲染器就绪状态标志
     */
    public boolean ready;


    /**
     * 统计帧率的变量
     */
    public int fpsCounter = 0;
    public long lastFrameTime = 0;
    /**
     * Each component is nextInt(255) / 255f, so it lies in 0 to 254/255; a draw of 51 gives 0.2.
     */
    public float randomR;
    public float randomG;
    public float randomB;
    /**
     * 编码视频的宽度和高度
     */
    public int codecWidth, codecHeight;
    public EglCore eglCore;
    public final Surface surface;    // 原始Surface
    public final OesFilter filter;    // 视频帧滤镜
    public int textureId;              // 视频纹理ID
    public int frameCount;

    /**
     * Must be called on a thread with a current EGL context; otherwise eglGetCurrentContext
     * returns EGL_NO_CONTEXT and that is what EglCore receives. The getInstance call also creates
     * the RsVideoCore singleton if none exists.
     */
    public ShowRenderer(Surface surface) {
        this.surface = surface;
        frameCount = 0;
        filter = new OesFilter();
        randomR = new Random().nextInt(255) / 255f;
        randomG = new Random().nextInt(255) / 255f;
        randomB = new Random().nextInt(255) / 255f;
        EGLContext mEglContext;
        mEglContext = EGL14.eglGetCurrentContext();
        eglCore = new EglCore(mEglContext, surface);
        // Made current before filter.create so any GL calls inside it target this context.
        eglCore.makeCurrent();
        textureId = RsVideoCore.getInstance().getTextureId();
        filter.create();
    }
    /**
     * 调整编码视频的宽度和高度
     * 
     * @param width 宽度
     * @param height 高度
     */
    public void adjustCodecSize(int width, int height) {
        synchronized (lock) {
            Logger2.i("EncoderRenderer->adjustCodecSize:" + width + " encoderH:" + height + " mReady:" + ready);
            // While not ready the request is only logged; arg1 carries width and arg2 height.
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
        // Frames before readiness are dropped, not queued. The send stays inside lock, so run()
        // cannot clear handler between the ready check and the send.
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
            handler = new RendererHandler(this);
            // ready is set and notified under lock, so startRecording wakes with handler already
            // assigned.
            ready = true;
            lock.notify();  // 通知已就绪
        }
        Looper.loop();

        Logger2.i("Encoder thread exiting");
        synchronized (lock) {
            // Resetting threadStarted lets startRecording spawn a new thread; a null handler makes
            // stopRecording and destroy no-ops.
            ready = threadStarted = false;
            handler = null;
        }
    }
    
    /**
     * 设置纹理坐标矩阵，并重新生成随机颜色
     * 
     * @param coordMatrix 坐标变换矩阵
     */
    public void setCoordMatrix(FloatBuffer coordMatrix) {
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        // A new colour triple is drawn on every accepted call, even if the matrix is unchanged.
        randomR = new Random().nextInt(255) / 255f;
        randomG = new Random().nextInt(255) / 255f;
        randomB = new Random().nextInt(255) / 255f;
        // Any exception from the filter is printed and swallowed, so callers never see a rejected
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

}
