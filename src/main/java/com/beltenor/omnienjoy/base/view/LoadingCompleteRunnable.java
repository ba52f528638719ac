package com.beltenor.omnienjoy.base.view;

import app.ble.OrientationListener;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Finishes loading on the UI thread. Without a loading callback it locks the activity orientation
 * to the video shape; with one it notifies the callback and then resizes the view.
 */
public final class LoadingCompleteRunnable implements Runnable {
    public final OrientationListener listener;

    public LoadingCompleteRunnable(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.castPlayView.onLoadingCallback == null) {
            ((Activity) listener.castPlayView.context).setRequestedOrientation(listener.castPlayView.video_width > listener.castPlayView.video_height ?
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            listener.castPlayView.onLoadingCallback.onLoadingComplete();
            listener.castPlayView.onConfigurationChanged();
        }
    }
}
