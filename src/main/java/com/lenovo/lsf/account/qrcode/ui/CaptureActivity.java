/*
 * Runs a camera scan screen built around a process-wide CameraManager singleton. onCreate creates
 * that singleton under the CameraManager class lock if none exists and sets its minimum and
 * maximum frame sizes to 240dp; onDestroy clears it under the same lock. Opening the camera waits
 * for a preview surface: onResume opens it at once when hasSurface shows the surface survived a
 * pause, and otherwise surfaceCreated does. Both paths go through initCamera2, which then creates
 * the CaptureActivityHandler. onPause undoes this in order: it stops the preview, clears the
 * manager's callback holders, tells the decode thread to stop, drops queued handler messages and
 * releases the camera.
 */
package com.lenovo.lsf.account.qrcode.ui;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lenovo.lsf.account.qrcode.camera.CameraConfigHolder;
import com.lenovo.lsf.account.qrcode.camera.CameraManager;
import com.lenovo.lsf.account.qrcode.camera.PreviewCallbackHolder;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.account.qrcode.view.ViewfinderView;
import com.lenovo.lsf.lenovoid.ui.BaseActivity;

import com.lenovo.lsf.account.qrcode.camera.DecodeHandler;

import java.io.IOException;

import com.lenovo.lsf.lenovoid.ui.support.ActivityClickListener;

import com.lenovo.lsf.account.qrcode.camera.CaptureActivityHandler;

import com.lenovo.lsf.account.qrcode.camera.InactivityTimer;

import accountenv.AreaCodeStore;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread.
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    public static final int INITIAL_STATE = 0;

    /**
     * Being final and equal to 2, this makes the status-bar branch in onResume run on every
     * resume.
     */
    public final int uiMode = 2;

    /**
     * True while the preview surface exists; set in surfaceCreated and cleared in
     * surfaceDestroyed.
     */
    public boolean hasSurface;
    public InactivityTimer inactivityTimer;

    public ViewfinderView viewfinderView;
    public boolean resumed;

    /**
     * Null until the camera opens successfully, and null again after onPause, so each successful
     * open after a pause builds a fresh handler.
     */
    public CaptureActivityHandler captureHandler;

    public final DecodeHandler handler = new DecodeHandler(this);

    public SurfaceView surfaceView;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("CaptureActivity", "onCreate");
        setContentView(d.c(this,
                        "layout", "scan_main"));

        // Create the shared camera manager once
        Application application = getApplication();
        // Locking the class pairs with onDestroy, which clears the same static field under this
        // lock.
        synchronized (CameraManager.class) {
            if (CameraManager.instance == null) {
                CameraManager.instance = new CameraManager(application);
                // Minimum and maximum frame sizes are given the same 240dp value, converted to
                // pixels for this device.
                CameraManager.minFrameWidth = AreaCodeStore.dpToPx(application, 240.0F);
                CameraManager.minFrameHeight = AreaCodeStore.dpToPx(application, 240.0F);
                CameraManager.maxFrameWidth = AreaCodeStore.dpToPx(application, 240.0F);
                CameraManager.maxFrameHeight = AreaCodeStore.dpToPx(application, 240.0F);
            }
        }
        viewfinderView = (ViewfinderView) this.findViewById(d.v(this,
                "id", "viewfinder_view"));

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        View qrcodeBackBtn = findViewById(d.v(this,
                "id", "img_qrocde_back"));

        if (qrcodeBackBtn != null) {
            qrcodeBackBtn.setOnClickListener(new ActivityClickListener(this, 1));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 ending with result 12 or 13 closes this screen; any other result
        // leaves scanning in place.
        if (requestCode == 11 && (resultCode == 12 || resultCode == 13)) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void initCamera2(SurfaceHolder surfaceHolder,
                                    SurfaceView surfaceView) {
        // A null holder opens nothing and creates no handler.
        if (surfaceHolder == null) {
            return;
        }
        CameraManager manager = CameraManager.get();
        boolean alreadyOpen;
        synchronized (manager) {
            Camera camera = manager.camera;
            alreadyOpen = camera != null;
        }
        // Guards against opening twice, as when onResume and a late surfaceCreated both reach this
        // method.
        if (alreadyOpen) { // openDriver() already
            // called
            Log.w("CaptureActivity", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        boolean openSucc = false;
        try {
            CameraManager.get().openDriver(surfaceHolder, this, surfaceView);
            openSucc = true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.i("CaptureActivity", ioe.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.i("CaptureActivity", e.toString());
        }
        // On any IOException or RuntimeException from openDriver, a toast is shown and the screen
        // closes without creating a handler.
        if (!openSucc) {

            Toast.makeText(this,
                    d.c(this,
                            "string", "qr_scanner_hint_3"),
                    Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("CaptureActivity", "onPause");
        // Start time for the closing duration that is logged at the end.
        long nowTime = System.currentTimeMillis();
        if (handler != null) {
            handler.removeMessages(1);
        }
        Log.d("CaptureActivity", "onPause1");
        if (captureHandler != null) {
            captureHandler.state = 3;
            CameraManager manager = CameraManager.get();
            synchronized (manager) {
                Log.d("CameraManager", "stopPreview() ...");
                // Preview is stopped only if a camera is open and previewing; the preview callback
                // is cleared first unless the one-shot flag is set.
                if (manager.camera != null && manager.previewing) {
                    if (!manager.useOneShotPreviewCallback) {
                        manager.camera.setPreviewCallback(null);
                    }
                    manager.camera.stopPreview();
                    // Clearing both holders' handler and message fields after the preview stops
                    // drops their references to the handlers.
                    PreviewCallbackHolder previewCallbackHolder = manager.previewCallbackHolder;
                    previewCallbackHolder.handler = null;
                    previewCallbackHolder.message = 0;
                    CameraConfigHolder configHolder = manager.configHolder;
                    configHolder.handler = null;
                    configHolder.message = 0;
                    manager.previewing = false;
                }
            }
            // Stop the decode thread and drop pending messages
            Message.obtain(captureHandler.decodeThread.getHandler(), 1008).sendToTarget();
            // The decode thread is interrupted after being sent message 1008 on its own handler;
            // the removeMessages calls that follow discard results already queued on
            // captureHandler.
            captureHandler.decodeThread.interrupt();
            captureHandler.removeMessages(1001);
            captureHandler.removeMessages(1004);
            captureHandler.removeMessages(1003);
            captureHandler = null;
        }
        Log.d("CaptureActivity", "onPause2");
        // Whether or not a capture handler existed, any open camera is released and the field
        // nulled, so the alreadyOpen check in initCamera2 passes on the next open.
        CameraManager manager = CameraManager.get();
        synchronized (manager) {
            Log.d("CameraManager", "closeDriver() ...");
            if (manager.camera != null) {
                manager.camera.release();
                manager.camera = null;
            }
        }
        Log.i("CaptureActivity",  "close camera time used = " + (System.currentTimeMillis() - nowTime));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (uiMode == 2) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int uiOptions = decorView.getSystemUiVisibility();
                // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for light status-bar icons and
                // keeps the other visibility flags as they were.
                uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        Log.d("CaptureActivity", "onResume");
        Log.d("CaptureActivity", "onResume hasSurface = " + hasSurface);
        surfaceView = (SurfaceView) findViewById(d.v(this,
                "id", "preview_view"));
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder, surfaceView);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        resumed = true;

    }

    @Override
    public final void onDestroy() {
        inactivityTimer.shutdown();
        if (handler != null) {
            handler.removeMessages(2);
        }
        synchronized (CameraManager.class) {
            // Clearing the singleton makes the next onCreate build a new manager and set its frame
            // sizes again.
            CameraManager.instance = null;
        }
        super.onDestroy();
    }

    /**
     * Size or format changes need no action here.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Repeated surfaceCreated calls are ignored while hasSurface is still true.
        if (!hasSurface) {
            hasSurface = true;
            Log.d("CaptureActivity",
                    "surfaceCreated hasSurface = " + hasSurface);
            initCamera2(holder, surfaceView);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes the next onResume register the callback and wait for a new
        // surface instead of opening the camera directly.
        hasSurface = false;
        Log.d("CaptureActivity", "surfaceDestroyed hasSurface = " + hasSurface);
    }

}
