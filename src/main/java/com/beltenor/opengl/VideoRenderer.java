/*
 * GLSurfaceView renderer that, on the GL thread, creates an OES texture with a SurfaceTexture and
 * hands a Surface wrapping it to the callback, then draws that texture through the filter. The
 * SurfaceTexture's frame listener raises newFrameAvailable under frameSyncObject and requests a
 * render; onDrawFrame consumes the flag, latches the frame with updateTexImage and logs a
 * once-a-second frame rate. release frees the SurfaceTexture, Surface and texture.
 */
package com.beltenor.opengl;

import logging.ErrorLogger;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.filter.OesFilter;
import com.beltenor.opengl.util.GlesUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {
    public interface RendererCallback {
        void onSurfaceCreated(Surface surface);
        void onSurfaceChanged(int width, int height);
    }
    
    public RendererCallback mCallback;
    public GLSurfaceView mGLSurfaceView;
    public final OesFilter mFilter = new OesFilter();
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        this.mGLSurfaceView = glSurfaceView;
    }
    public void setRendererCallback(RendererCallback callback) {
        this.mCallback = callback;
    }
    
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public int textureId;

    /**
     * Defaults used until onSurfaceChanged reports the real size.
     */
    public int mViewWidth = 1920;
    public int mViewHeight = 1080;
    public boolean newFrameAvailable = false;
    public final Object frameSyncObject = new Object();
    public long lastFpsTime = 0;
    public int frameCount = 0;

    @Override
    public void onDrawFrame(GL10 gl10) {
        boolean shouldUpdate = false;
        synchronized (frameSyncObject) {
            // Clearing the flag inside the lock means a frame signalled during updateTexImage sets
            // it again and is picked up by the next draw.
            if (newFrameAvailable) {
                newFrameAvailable = false;
                shouldUpdate = true;
            }
        }

        if (shouldUpdate && surfaceTexture != null) {
            try {
                // SurfaceTexture requires this call on the thread owning its GL context, which
                // here is the GL thread.
                surfaceTexture.updateTexImage();
                
                frameCount++;
                long currentTime = System.currentTimeMillis();
                // Logs about once a second; since lastFpsTime starts at 0, the first latched frame
                // logs a count of 1.
                if (currentTime - lastFpsTime >= 1000) {
                    Logger2.i("VideoRenderer", "FPS: " + frameCount);
                    frameCount = 0;
                    lastFpsTime = currentTime;
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("updateTexImage error: "), "VideoRenderer");
            }
        }

      if(mFilter != null) {
          // Draws on every call, new frame or not, so the last latched image is repeated at the
          // size from onSurfaceChanged.
          GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
          mFilter.draw();
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger2.i("VideoRenderer", "onSurfaceChanged: " + width + " x " + height);
        mViewWidth = width;
        mViewHeight = height;
        if(mFilter != null)
        mFilter.setSize(width,height);
        if (mCallback != null) {
            mCallback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger2.i("VideoRenderer", "onSurfaceCreated");
        // Runs again whenever the GL surface is recreated, building a new texture, SurfaceTexture
        // and Surface and handing the new Surface to the callback.
        mFilter.create();
        textureId = GlesUtil.createCameraTexture();
        mFilter.setTextureId(textureId);
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);

        // The listener may fire on another thread, hence the lock; without a GLSurfaceView set,
        // nothing requests a render.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (frameSyncObject) {
                    newFrameAvailable = true;
                }
                if (mGLSurfaceView != null) {
                    mGLSurfaceView.requestRender();
                }
            }
        });

        if (mCallback != null) {
            mCallback.onSurfaceCreated(surface);
        }
    }

    public void release() {
        Logger2.i("VideoRenderer", "release");
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Deletes the texture from onSurfaceCreated; as a GL call it needs the renderer's context
        // current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }


}
