package com.lenovo.lsf.account.qrcode.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.lsf.account.qrcode.ui.CaptureActivity;

/** The scanner screen's own messages: 2 closes it after a long idle time (see InactivityTimer). */
public class DecodeHandler extends Handler {
    private final CaptureActivity activity;

    public DecodeHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) activity.finish();
    }
}
