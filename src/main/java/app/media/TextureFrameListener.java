/*
 * On each new frame, latches it into RsVideoCore's surfaceTexture with updateTexImage, then passes
 * the frame's timestamp to RsVideoCore.notifyFrame; any exception is printed and that frame is
 * skipped.
 */
package app.media;

import android.graphics.SurfaceTexture;

import com.beltenor.opengl.RsVideoCore;

public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final RsVideoCore videoCore;

    public TextureFrameListener(RsVideoCore videoCore) {
        this.videoCore = videoCore;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        try {
            RsVideoCore core = this.videoCore;

            core.surfaceTexture.updateTexImage();
            RsVideoCore.notifyFrame(core, st.getTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
