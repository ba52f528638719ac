/*
 * Runs a ShowRenderer_bak's display work on this handler's thread and holds the renderer weakly,
 * so queued messages don't keep it alive. Message 0 creates a window surface on the renderer's EGL
 * core and surface and makes it current. 2 draws a frame stamped with the message's Long
 * timestamp, 3 sets the view size, and 4 moves the surface onto a new EGL core that shares another
 * context. 1 quits and frees the window surface; 5 quits, frees the surface and the core, and
 * removes the renderer from RsVideoCore's observers. Message 0 must come before any draw, since
 * drawing uses windowSurface.
 */
package app.media;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.RsVideoCore;
import com.beltenor.opengl.ShowRenderer_bak;
import com.beltenor.opengl.gles.EglCore;
import com.beltenor.opengl.gles.WindowSurface;

import java.lang.ref.WeakReference;

public final class WindowRendererHandler extends Handler {

    public final WeakReference rendererRef;

    public WindowRendererHandler(ShowRenderer_bak renderer) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be made on the render thread.
        this.rendererRef = new WeakReference<>(renderer);
    }

    public final void handleMessage(Message message) {
        int what = message.what;

        ShowRenderer_bak renderer = (ShowRenderer_bak) this.rendererRef.get();
        if (renderer == null) {
            Logger2.w("EncoderHandler.handleMessage: encoder is null");
            return;
        }

        switch (what) {
            case 0: {
                renderer.windowSurface = new WindowSurface(renderer.eglCore, renderer.surface, true);
                renderer.windowSurface.makeCurrent();
                return;
            }

            case 1: {
                Logger2.i("handleStopRecording");
                // quit drops the messages still queued, but the cleanup below still runs. Unlike
                // message 5, this keeps eglCore.
                Looper.myLooper().quit();

                if (renderer.windowSurface != null) {
                    renderer.windowSurface.release();
                    renderer.windowSurface = null;
                }
                return;
            }

            case 3 : {
                int arg0 = message.arg1;
                int arg1 = message.arg2;
                renderer.viewWidth = arg0;
                renderer.viewHeight = arg1;
                renderer.filter.setSize(arg0, arg1);
                return;
            }

            case 2: {
                // Unboxing throws for a null obj outside the try, so draw messages need a non-null
                // Long.
                long timestamp = (Long) message.obj;

                try {
                    renderer.frameCount++;
                    // The logged count divided by 3 is the average frames per second over a window
                    // of at least 3 seconds.
                    if (System.currentTimeMillis() - renderer.lastFpsTime >= 3000) {
                        renderer.lastFpsTime = System.currentTimeMillis();
                        Logger2.i("fps", "show->onFrameAvailable------" + renderer.viewWidth + "x" + renderer.viewHeight + "---->count:" + renderer.frameCount / 3);
                        renderer.frameCount = 0;
                    }

                    GLES20.glViewport(0, 0, renderer.viewWidth, renderer.viewHeight);
                    renderer.filter.setTextureId(renderer.textureId);
                    renderer.filter.draw();

                    // The presentation time is set before the swap so that it applies to the frame
                    // being submitted.
                    renderer.windowSurface.setPresentationTime(timestamp);
                    renderer.windowSurface.swapBuffers();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 5: {
                Looper.myLooper().quit();

                if (renderer.windowSurface != null) {
                    renderer.windowSurface.release();
                    renderer.windowSurface = null;
                }

                if (renderer.eglCore != null) {
                    renderer.eglCore.release();
                    renderer.eglCore = null;
                }

                RsVideoCore.getInstance().deleteObserver(renderer);
                return;
            }

            case 4: {

                Logger2.i("EncoderRenderer->handleUpdatedSharedContext " + (EGLContext) message.obj);

                // Recreate the window surface on a new EGL core that shares the new context, in
                // place of the old core, which is released.
                renderer.windowSurface.releaseEglSurface();
                renderer.eglCore.release();
                renderer.eglCore = new EglCore((EGLContext) message.obj, 1);
                renderer.windowSurface.recreate(renderer.eglCore);

                renderer.windowSurface.makeCurrent();
                // The filter's program is made again in the new context.
                renderer.filter.create();
                return;
            }

            default: {
                // The exception is not caught by the Looper, so it propagates out of the loop and
                // ends the render thread.
                throw new RuntimeException(androidx.appcompat.app.e.j(what, "Unhandled msg what="));
            }

        }
    }
}
