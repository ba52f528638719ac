/*
 * Handles messages for a PicRenderer on its Looper's thread, reaching the renderer only through a
 * WeakReference so the handler does not keep it alive; once it is collected, messages are logged
 * and dropped. Codes 0 to 5 refresh the texture id, quit the looper, draw a frame and hand a
 * snapshot Bitmap to the renderer's callback, record a new view size, log a shared context, or
 * quit; any other code throws.
 */
package app.media;

import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltenor.common.Logger2;
import com.beltenor.opengl.PicRenderer;
import com.beltenor.opengl.RsVideoCore;

import java.lang.ref.WeakReference;
import java.nio.ByteOrder;

public final class RendererHandler2 extends Handler {
    public final WeakReference rendererRef;

    public RendererHandler2(PicRenderer renderer) {
        this.rendererRef = new WeakReference(renderer);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        PicRenderer renderer = (PicRenderer) this.rendererRef.get();
        if (renderer == null) {
            Logger2.w("PicRenderer.handleMessage: PicRenderer is null");
            return;
        }

        switch (what) {
            case 0:
                // fetch the current texture id
                renderer.textureId = RsVideoCore.getInstance().getTextureId();
                return;

            case 1:
                // MSG_STOP_RECORDING
                Logger2.i("handleStopRecording");
                // Quitting the looper stops message handling on this thread, and messages still
                // queued are not processed.
                Looper.myLooper().quit();
                return;

            case 2:
                // MSG_ON_FRAME_AVAILABLE
                Long timestamp = (Long) msg.obj;
                // Without a decoderCallback, the frame is neither drawn nor counted.
                if (renderer.decoderCallback != null) {
                    try {
                        renderer.frameIndex++;

                        // frameIndex counts frames over a window of at least 3 s, and dividing by
                        // 3 logs an approximate rate, e.g. 90 frames give 30.
                        if (System.currentTimeMillis() - renderer.timestamp >= 3000L) {
                            renderer.timestamp = System.currentTimeMillis();
                            Logger2.i("fps", "PicRenderer show->onFrameAvailable----------->count:" + renderer.frameIndex / 3);
                            renderer.frameIndex = 0;
                        }

                        GLES20.glViewport(0, 0, renderer.viewWidth, renderer.viewHeight);
                        renderer.drawer.setTextureId(RsVideoCore.getInstance().getTextureId());
                        renderer.drawer.draw();

                        Logger2.i("PicRenderer onDrawFrame-----screenshot------mTextureId:" + renderer.textureId);

                        renderer.pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        // A fixed 480x640 region from the origin is read regardless of viewWidth
                        // and viewHeight, matching the Bitmap below. pixelBuffer must hold
                        // 480*640*4 = 1,228,800 bytes for the ARGB_8888 copy.
                        GLES20.glReadPixels(0, 0, 480, 640, 6408, 5121, renderer.pixelBuffer);
                        // Rewinding sets the position back to 0 so copyPixelsFromBuffer reads from
                        // the start of the pixels.
                        renderer.pixelBuffer.rewind();

                        Bitmap bmp = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                        bmp.copyPixelsFromBuffer(renderer.pixelBuffer);

                        renderer.decoderCallback.setOnFrameAvailableListener(0, bmp);

                        try {
                            // Clearing resets position and limit so the next frame starts from an
                            // empty buffer.
                            renderer.pixelBuffer.clear();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return;

            case 3:
                // MSG_SURFACE_CHANGED
                int w = msg.arg1;
                int h = msg.arg2;
                // These sizes also set the glViewport used when drawing frames in case 2.
                renderer.viewWidth = w;
                renderer.viewHeight = h;
                renderer.drawer.setSize(w, h);
                return;

            case 4:
                // MSG_UPDATE_SHARED_CONTEXT
                Logger2.i("PicRenderer->handleUpdatedSharedContext " + (EGLContext) msg.obj);
                return;

            case 5:
                // MSG_QUIT
                Looper.myLooper().quit();
                return;

            default:
                // Unknown codes throw on the handler thread instead of being ignored.
                throw new RuntimeException(
                        "PicRenderer Unhandled msg what=" + what
                );
        }
    }
}
