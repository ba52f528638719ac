package com.lenovo.lsf.account.qrcode.camera;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.lsf.account.qrcode.ui.CaptureActivity;
import com.lenovo.lsf.account.qrcode.ui.WebLoginConfirmActivity;

/**
 * Runs the scan: keeps the camera focusing (1001), feeds frames to the decoder until a code is read
 * (1003) or not (1004), and opens the web login confirmation for the code read.
 */
public class CaptureActivityHandler extends Handler {
    /** 1 done, 2 previewing, 3 stopped. */
    public int state;
    public final DecodeThread decodeThread;
    private final CaptureActivity activity;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        CameraManager.get().startPreview();
        state = 2;
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 1002);
        CameraManager.get().requestAutoFocus(this, 1001);
    }

    @Override
    public void handleMessage(Message msg) {
        if (state == 3) return;
        switch (msg.what) {
            case 1001:
                if (state == 2) CameraManager.get().requestAutoFocus(this, 1001);
                break;
            case 1003:
                state = 1;
                activity.inactivityTimer.onActivity();
                Intent intent = new Intent(activity, WebLoginConfirmActivity.class);
                intent.putExtra("qrcode_value", (String) msg.obj);
                activity.startActivityForResult(intent, 11);
                break;
            case 1004:
                state = 2;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 1002);
                break;
            default:
                break;
        }
    }
}
