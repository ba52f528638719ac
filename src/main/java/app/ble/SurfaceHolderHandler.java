/*
 * Ties the cast view's decoder to a SurfaceHolder's lifecycle. Creation starts the decoder only on
 * a valid surface, and a size change flags a running DecodecThread. On destruction, the KCP
 * network's decoder surface is cleared first, when both the current device and the cast singleton
 * report KCP support 1. Then the decoder thread is stopped and cleared.
 */
package app.ble;

import android.view.SurfaceHolder;

import com.beltenor.common.Logger2;
import com.beltenor.common.kcpnet.IKcpNet;
import com.beltenor.medialib.DecodecThread;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.view.CastPlayView;

public final class SurfaceHolderHandler implements SurfaceHolder.Callback {

    public final CastPlayView castView;

    public SurfaceHolderHandler(final CastPlayView castView) {
        super();
        this.castView = castView;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Logger2.i(CastPlayView.TAG, "-----surfaceCreated->");
        if (holder.getSurface().isValid()) {
            castView.initDecoder(holder.getSurface());
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger2.i(CastPlayView.TAG, "-----surfaceChanged-> " + width + " x " + height);
        // The instanceof check limits the resize flag to DecodecThread; any other decoder type is
        // left alone.
        if (castView.decodecThread != null && castView.decodecThread instanceof DecodecThread) {
            ((DecodecThread) castView.decodecThread).setIsChangeSize(true);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.i(CastPlayView.TAG, "-----surfaceDestroyed->");
        OMNIEnjoyCast.Companion companion = OMNIEnjoyCast.Companion;
        if (companion.getINSTANCE().getCurrentDevice().getSupportKCP() == 1) {
            if (companion.getSupportKCP() == 1) {
                IKcpNet ikcp = companion.getINSTANCE().getKcpNet();
                ikcp.setDecoderSurface(null);
            }
        }

        try {
            // Clearing the field after onDestroy stops a later surfaceChanged from flagging a
            // stopped thread. If onDestroy throws, the exception is swallowed and the field keeps
            // its value.
            if (castView.decodecThread != null) {
                castView.decodecThread.onDestroy();
                castView.decodecThread = null;
            }
        }catch (Exception e){
        }
    }
}
