package com.lenovo.lsf.account.qrcode.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/** The scanner's camera: opens it, runs the preview, and hands preview frames to the decoder. */
public final class CameraManager {
    public static CameraManager instance;
    public static int minFrameWidth;
    public static int minFrameHeight;
    public static int maxFrameWidth;
    public static int maxFrameHeight;

    public final Context context;
    public Camera camera;
    public boolean previewing;
    public final boolean useOneShotPreviewCallback = true;
    public final PreviewCallbackHolder previewCallbackHolder = new PreviewCallbackHolder();
    public final CameraConfigHolder configHolder = new CameraConfigHolder();

    public CameraManager(Context context) {
        this.context = context;
    }

    public static CameraManager get() {
        return instance;
    }

    public synchronized void openDriver(SurfaceHolder holder, Activity activity, SurfaceView view) throws IOException {
        if (camera != null) return;
        camera = Camera.open();
        if (camera == null) throw new IOException("no camera");
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The next preview frame goes to the handler as the given message (data, width, height). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera == null || !previewing) return;
        previewCallbackHolder.handler = handler;
        previewCallbackHolder.message = message;
        camera.setOneShotPreviewCallback(previewCallbackHolder);
    }

    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera == null || !previewing) return;
        configHolder.handler = handler;
        configHolder.message = message;
        try {
            camera.autoFocus(configHolder);
        } catch (RuntimeException e) {
            // focus is optional
        }
    }

    /** The square on screen the user aims at, centred, within the minimum and maximum frame size. */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.max(minFrameWidth, Math.min(maxFrameWidth, metrics.widthPixels * 3 / 4));
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
