package app.ble;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.beltenor.common.Logger2;
import com.beltenor.common.kcpnet.IKcpNet;
import com.beltenor.medialib.DecodecThread;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.view.CastPlayView;

/**
 * Ties the decoder to a TextureView surface: creation starts it, size changes are flagged,
 * destruction stops it and detaches the view.
 */
public final class SurfaceTextureHandler implements
        TextureView.SurfaceTextureListener {
    public final CastPlayView castView;

    public SurfaceTextureHandler(final CastPlayView castView) {
        super();
        this.castView = castView;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger2.i(CastPlayView.TAG, "-----onSurfaceTextureSizeChanged-> " + width + " x " + height);
        // Only a DecodecThread is told of the new size. Other decoder types get no notice.
        if (castView.decodecThread != null && castView.decodecThread instanceof DecodecThread) {
            ((DecodecThread) castView.decodecThread).setIsChangeSize(true);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The decoder goes with the texture, so the one the next onSurfaceTextureAvailable starts
        // is the only one draining the queue.
        if (castView.decodecThread != null) {
            castView.decodecThread.onDestroy();
            castView.decodecThread = null;
        }
        OMNIEnjoyCast.Companion companion = OMNIEnjoyCast.Companion;
        // When the current device supports KCP, its decoder surface is cleared before this texture
        // goes away.
        if (companion.getINSTANCE().getCurrentDevice().getSupportKCP() == 1) {
            IKcpNet ikcp = companion.getINSTANCE().getKcpNet();
            ikcp.setDecoderSurface(null);
        }
        castView.onDetachedFromWindow();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger2.i(CastPlayView.TAG, "-----onSurfaceTextureAvailable->");
        Surface sf = new Surface(surface);
        castView.initDecoder(sf);
    }
}
