package com.beltenor.medialib;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.beltenor.common.Logger2;

/**
 * Starts a decoder thread on the texture's Surface once it exists, draining the shared H.264
 * queue.
 */
public final class DecoderSurfaceListener implements TextureView.SurfaceTextureListener {
    public DecoderSurfaceListener(TestDecoderService testDecoderService) {
        this.decoderService = testDecoderService;
    }

    public final TestDecoderService decoderService;
    public DecodecThread decoderThread;
    public Surface surface;

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            Logger2.i(DecoderSurfaceListener.this.hashCode() + " ScreenRecordService->init->Queue.size:" + decoderService.h264Queue.size());
            // Each time the surface becomes available, a new thread starts on the same queue; the
            // one before it was stopped when its surface was destroyed.
            surface = new Surface(surfaceTexture);
            decoderThread = new DecodecThread(
                    decoderService.h264Queue,
                    surface,
                    "",
                    "video/avc",
                    true, decoderService.decoderCallback);
            decoderThread.start();
        } catch (Exception e) {
            Logger2.e("ScreenRecordService  AAAAAAAA-----onStartCommand surfaceCreated e:" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The decoder and its Surface go with the texture, so no old thread drains the queue.
        if (decoderThread != null) {
            decoderThread.onDestroy();
            decoderThread = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning false means the SurfaceTexture is not released here when the view is
        // destroyed.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int W, int H) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
