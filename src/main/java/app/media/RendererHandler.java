/*
 * Runs a ShowRenderer's display work on the thread whose looper this handler is bound to. The
 * messages read and write the renderer's view size, filter, texture id, EGL core and frame
 * counters, so this state is handled on that one thread. Drawing a frame renders the filter's
 * texture, paints a small moving coloured square over it with the scissor test, and swaps buffers.
 * Resize and context messages set up state that later frames use.
 */
package app.media;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.ShowRenderer;
import com.beltenor.opengl.util.EglCore;

import java.lang.ref.WeakReference;

/**
 * Render-thread handler for ShowRenderer. It holds the renderer weakly, so queued messages do not
 * keep it alive. what: 1 quits, 2 draws a frame, 3 resizes, 4 moves EGL to a new shared context, 5
 * quits and frees EGL, 0 does nothing, anything else throws.
 */
public final class RendererHandler
extends Handler {

    public final WeakReference rendererRef;

    public RendererHandler(ShowRenderer renderer) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be made on the render thread after Looper.prepare, or construction throws.
        this.rendererRef = new WeakReference<>(renderer);
    }

    public final void handleMessage(Message message) {
        int what = message.what;
        ShowRenderer renderer = (ShowRenderer) this.rendererRef.get();
        // If the renderer is gone, the message is dropped and nothing is freed.
        if (renderer == null) {
            Logger2.w("EncoderHandler.handleMessage: encoder is null");
            return;
        }
        // what 0 passes through every branch without doing anything.
        if (what != 0) {
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        // arg1 is the width and arg2 the height. They set both the viewport of
                        // later frames and the filter's size.
                        int arg0 = message.arg1;
                        int arg1 = message.arg2;
                        renderer.viewWidth = arg0;
                        renderer.viewHeight = arg1;
                        renderer.filter.setSize(arg0, arg1);
                        return;
                    } else if (what == 4) {
                        Logger2.i("EncoderRenderer->handleUpdatedSharedContext " + (EGLContext) message.obj);
                        // The old core is freed and a new one, sharing the new context, is made on
                        // the renderer's surface; the filter's program is made again in it.
                        renderer.eglCore.unmakeCurrent();
                        renderer.eglCore.destroy();
                        renderer.eglCore = new EglCore((EGLContext) message.obj, renderer.surface);
                        renderer.eglCore.makeCurrent();
                        renderer.filter.create();
                        return;
                    } else if (what == 5) {
                        // quit ends the loop without running messages still queued, so no draw
                        // runs against the core freed below. Freeing still happens in this
                        // message, on this thread.
                        Looper.myLooper().quit();
                        EglCore eglCore = renderer.eglCore;
                        if (eglCore != null) {
                            eglCore.unmakeCurrent();
                            renderer.eglCore.destroy();
                            renderer.eglCore = null;
                        }
                    } else {
                        throw new RuntimeException(androidx.appcompat.app.e.j(what, "Unhandled msg what="));
                    }
                } else {
                    ((Long) message.obj).getClass();

                    try {
                        renderer.frameCount++;
                        // Frames are counted over windows of at least 3 seconds, and the count
                        // divided by 3 gives a per-second rate: 90 frames logs 30. A window is
                        // closed only when a frame arrives, so it can run past 3 s.
                        if (System.currentTimeMillis() - renderer.lastFpsTime >= 3000) {
                            renderer.lastFpsTime = System.currentTimeMillis();
                            Logger2.i("fps", "show->onFrameAvailable------" + renderer.viewWidth + "x" + renderer.viewHeight + "---->count:" + renderer.frameCount / 3);
                            renderer.frameCount = 0;
                        }
                        GLES20.glViewport(0, 0, renderer.viewWidth, renderer.viewHeight);
                        renderer.filter.setTextureId(renderer.textureId);
                        renderer.filter.draw();
                        // The 30x30 square at y 100 moves 4 px right per frame and wraps below 90:
                        // markerIndex 22 gives 88, and 23 gives 92 % 90 = 2.
                        int temp = renderer.markerIndex * 4 % 90;
                        renderer.markerIndex++;
                        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);//启用 剪切 测试。
                        GLES20.glScissor(temp, 100, 30, 30);//设置 剪切 区域
                        GLES20.glClearColor(renderer.randomR, renderer.randomG, renderer.randomB, 1.0f); //设置清屏颜色
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);//清屏
                        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);//关闭 剪切 测试。
                        renderer.eglCore.swapBuffer();
                    } catch (Exception e) {
                        // A failed frame is printed and skipped; the handler keeps running.
                        e.printStackTrace();
                    }
                }
            } else {
                Logger2.i("handleStopRecording");
                Looper.myLooper().quit();
            }
        }
    }
}
