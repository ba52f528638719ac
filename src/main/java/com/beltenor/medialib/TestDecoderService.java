package com.beltenor.medialib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.TextureView;
import android.view.WindowManager;

import com.beltenor.common.Logger2;

import java.util.concurrent.LinkedBlockingQueue;

import app.media.DecoderSizeCallback;
import app.media.FloatWindowTouchListener;

/**
 * Test service that starts recording at 1920 and 30 and shows the result in a floating TextureView
 * at a quarter of the portrait screen size.
 */
public class TestDecoderService extends Service {
    private int width;
    private int height;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public WindowManager windowManager = null;
    public WindowManager.LayoutParams layoutParams;
    private ScreenRecordManager.ScreenRecordCallback screenRecordCallback = new VideoQueueCallback(this);
    DecoderCallback decoderCallback = new DecoderSizeCallback(this);
    public Handler runOnUiThread = new Handler(msg -> {
        this.windowManager.updateViewLayout(this.textureView, this.layoutParams);
        return false;
    });
    public LinkedBlockingQueue<byte[]> h264Queue = new LinkedBlockingQueue<>();

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        width = size.x;
        height = size.y;
        // Sizes are kept portrait-ordered, so the overlay is always a quarter of the short edge by
        // a quarter of the long edge.
        if (width > height) {
            width = size.y;
            height = size.x;
        }
        // Initialize the parameters for the WindowManager.LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The overlay is added and the callback set before start, so frames arriving through
        // VideoQueueCallback have a place to go.
        showFloatingWindow();
        ScreenRecordManager.getInstance().start(1920, 30, true);
    }

    public TextureView textureView;

    private void showFloatingWindow() {
        boolean isCanDraw = Settings.canDrawOverlays(this);
        Logger2.i("ScreenRecordService->showFloatingWindow  canDrawOverlays:" + isCanDraw);
        if (!isCanDraw) {
            return;
        }
        // Create a floating window
        if (textureView == null) {
            textureView = new TextureView(this);
            ScreenRecordManager.getInstance().setScreenRecordCallback(screenRecordCallback);
            textureView.setOnTouchListener(new FloatWindowTouchListener(this));
            textureView.setSurfaceTextureListener(new DecoderSurfaceListener(this));
            layoutParams.x = 100;
            layoutParams.y = 100;
            // For example, a 1080x2400 screen gives a 270x600 window placed at 100,100.
            layoutParams.width = width / 4;
            layoutParams.height = height / 4;
            windowManager.addView(textureView, layoutParams);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.e("ScreenRecordService->onDestroy start exitHandler " + this.hashCode());
        if (textureView != null && textureView.isAttachedToWindow()) {
            windowManager.removeView(textureView);
        }
        // The recording started in onCreate is stopped, and the callback is cleared if it is still
        // this service's.
        ScreenRecordManager.getInstance().stop();
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() == screenRecordCallback) {
            ScreenRecordManager.getInstance().setScreenRecordCallback(null);
        }
    }

}
