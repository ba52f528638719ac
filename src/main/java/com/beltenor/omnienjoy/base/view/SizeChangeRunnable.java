/*
 * Run on the UI thread by CastDecoderCallback after a new decoder size. Without a loading callback
 * it sets the Activity orientation: 1920 x 1080 gives landscape, while a square or taller video
 * gives portrait. With one, it signals loading complete and then refits the view.
 */
package com.beltenor.omnienjoy.base.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class SizeChangeRunnable implements Runnable {

    public final CastDecoderCallback callback;

    public SizeChangeRunnable(CastDecoderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.castPlayView.onLoadingCallback == null) {
            ((Activity) callback.castPlayView.context).setRequestedOrientation(callback.castPlayView.video_width > callback.castPlayView.video_height ?
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            callback.castPlayView.onLoadingCallback.onLoadingComplete();
            callback.castPlayView.onConfigurationChanged();
        }
    }
}
