/*
 * Receives decoder events for a CastPlayView and moves their effects onto the Activity's UI
 * thread. Message code 3 reports poor network to the view's loading callback, and a changed frame
 * size updates the view's video size and then posts SizeChangeRunnable. Key requests go to the
 * shared OMNIEnjoyCast instance. The view's context must be an Activity, since it is cast to one.
 */
package com.beltenor.omnienjoy.base.view;

import android.app.Activity;
import android.media.MediaFormat;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.DecoderCallback;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;

public final class CastDecoderCallback extends DecoderCallback {
    public final CastPlayView castPlayView;

    public CastDecoderCallback(CastPlayView castPlayView) {
        this.castPlayView = castPlayView;
    }

    @Override
    public final void decoderCallback(int message) {
        if (message == 3) {
            ((Activity) castPlayView.context).runOnUiThread(this::notifyPoorNetwork);
        }
    }

    @Override
    public final void decoderCallback(int p1, float p2, int p3) {
    }

    @Override
    public final void decoderSizeChage(int width, int height, MediaFormat format) {
        Logger2.i(CastPlayView.TAG, "-----decoderSizeChage-> " + width + " x " + height);
        // Only a real change posts work, so repeated reports of the same size do not refit the
        // view again.
        if (castPlayView.video_height != height || castPlayView.video_width != width) {
            castPlayView.video_width = width;
            castPlayView.video_height = height;
            ((Activity) castPlayView.context).runOnUiThread(new SizeChangeRunnable(this));
        }
    }

    @Override
    public final void requestKey() {
        OMNIEnjoyCast.Companion.getINSTANCE().requestIDR();
    }

    public final void notifyPoorNetwork() {
        if (castPlayView.onLoadingCallback != null) {
            castPlayView.onLoadingCallback.onPoorNetwork();
        }
    }
}
