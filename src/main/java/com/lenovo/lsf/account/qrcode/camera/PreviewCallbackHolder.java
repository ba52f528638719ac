package com.lenovo.lsf.account.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

/** Passes one preview frame on to the handler that asked for it. */
public class PreviewCallbackHolder implements Camera.PreviewCallback {
    public Handler handler;
    public int message;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler target = handler;
        if (target == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        target.obtainMessage(message, size.width, size.height, data).sendToTarget();
        handler = null;
    }
}
