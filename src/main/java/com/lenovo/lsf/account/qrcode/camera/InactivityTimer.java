package com.lenovo.lsf.account.qrcode.camera;

import com.lenovo.lsf.account.qrcode.ui.CaptureActivity;

/** Closes the scanner after five minutes without a scan. */
public class InactivityTimer {
    private static final long IDLE_MS = 5 * 60 * 1000L;
    private final CaptureActivity activity;

    public InactivityTimer(CaptureActivity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        activity.handler.removeMessages(2);
        activity.handler.sendEmptyMessageDelayed(2, IDLE_MS);
    }

    public void shutdown() {
        activity.handler.removeMessages(2);
    }
}
