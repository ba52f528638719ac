/*
 * Lazily created process-wide holder of an OES texture, its SurfaceTexture, a filter, an EglCore
 * and an optional MediaPlayer. GL objects are built only when the constructor runs on a thread
 * named like the main looper's thread; otherwise textureId stays 0 and filter and surfaceTexture
 * stay null. notifyFrame rebroadcasts a frame timestamp to java.util.Observable observers, and
 * onDestroy releases the player and EGL core and clears the singleton.
 */
package com.beltenor.opengl;

import app.media.TextureFrameListener;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.filter.OesFilter;
import com.beltenor.opengl.util.EglCore;
import com.beltenor.opengl.util.GlesUtil;
import com.beltenor.opengl.util.MatrixUtils;

import java.nio.ByteBuffer;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;

public class RsVideoCore extends Observable {
    public static RsVideoCore instance;
    public int mWidth = 480;
    public int mHeight = 640;
    public int textureId;
    /**
     * Returns 0 if GL setup was skipped.
     */
    public  int getTextureId() {
        return textureId;
    }
    public SurfaceTexture surfaceTexture;
    public OesFilter filter;
    public final Size videoSize = new Size(1, 1);
    public final String threadName;
    public void updataSize(int width, int height){
    }
    public RsVideoCore() {
        ByteBuffer.allocateDirect(mWidth * mHeight * 4);
        eglCore = new EglCore(864,1920);
        // Captured before initOpenGLResources runs, which compares the current thread's name
        // against it.
        threadName = Looper.getMainLooper().getThread().getName();
        initOpenGLResources();
        Logger2.i("RsVideoCore()-------video_size:" + videoSize+" hashCode:"+hashCode());
    }
    private void initOpenGLResources() {
        Logger2.e("RsVideoCore setThreadOwner--------1");
        // 首先检查是否在拥有OpenGL上下文的线程上
        if (!Thread.currentThread().getName().equals(threadName)) {
            Logger2.e("RsVideoCore setRenderer: This thread does not own the OpenGL context.");
            return;
        }
        // The texture must exist first: the filter and the SurfaceTexture are both bound to its
        // id.
        textureId = GlesUtil.createCameraTexture();
        filter = new OesFilter();
        filter.create();
        filter.setTextureId(textureId);
        MatrixUtils.flip(filter.getMatrix(),false,true);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(new TextureFrameListener(this));
        Logger2.e("RsVideoCore setThreadOwner--------2");
    }

    // 通知观察者有新帧可用
    public static void notifyFrame(RsVideoCore core, Long timestamp) {
        // setChanged must come first; without it notifyObservers delivers nothing.
        core.setChanged();
        core.notifyObservers(timestamp);
    }

    public static RsVideoCore getInstance() {
        // The unlocked check skips locking once built; the second check under the class lock stops
        // two racing first callers from both constructing.
        if (instance == null) {
            synchronized (RsVideoCore.class) {
                if (instance == null) {
                    instance = new RsVideoCore();
                }
            }
        }
        return instance;
    }

    public MediaPlayer mediaPlayer;
    public final EglCore eglCore;

    public void onDestroy(){
        Logger2.i("RsVideoCore onDestroy-------video_size:" + videoSize+" hashCode:"+hashCode());
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        if(eglCore != null){
            eglCore.destroy();
        }
        // Uses the same lock as getInstance, so the next getInstance call builds a new core.
        synchronized (RsVideoCore.class) {
            instance = null;
        }
    }
    public void setDataSource(LinkedBlockingQueue<byte[]> mInputQueue,int videoWidth, int videoHeight) {
        Logger2.e("RsVideoCore setDataSource-------" + videoWidth + "x" + videoHeight);
        // Any setup failure is printed and swallowed, so the caller gets no signal and mediaPlayer
        // may hold a player that never started.
        try{
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            mediaPlayer.start();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Callback shape for frame notifications that carries the source SurfaceTexture.
     */
    public interface OnFrameAvailableListener {
        void onFrameAvailable(SurfaceTexture surfaceTexture);
    }


}
