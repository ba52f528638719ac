/*
 * Finishes a size change reported through SizeChangeHandler. With no loading callback it locks the
 * Activity to landscape when the video is wider than tall, otherwise portrait. With a callback it
 * signals loading complete and refits the view, which is UI-thread work.
 */
package com.beltenor.omnienjoy.base.view;

import app.ble.SizeChangeHandler;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class LoadingCompleteRunnable implements Runnable {
    public final SizeChangeHandler listener;

    public LoadingCompleteRunnable(SizeChangeHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.castView.onLoadingCallback == null) {
            ((Activity) listener.castView.context).setRequestedOrientation(listener.castView.video_width > listener.castView.video_height ?
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            listener.castView.onLoadingCallback.onLoadingComplete();
            listener.castView.onConfigurationChanged();
        }
    }
}
