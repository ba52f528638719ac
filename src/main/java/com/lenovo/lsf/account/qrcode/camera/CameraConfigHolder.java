package com.lenovo.lsf.account.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

/** Asks for the next focus pass a moment after each one ends. */
public class CameraConfigHolder implements Camera.AutoFocusCallback {
    public Handler handler;
    public int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler target = handler;
        if (target == null) return;
        target.sendMessageDelayed(target.obtainMessage(message, success), 1500L);
        handler = null;
    }
}
