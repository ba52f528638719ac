package com.lenovo.lsf.account.qrcode.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.CountDownLatch;

/** Decodes preview frames (message 1002) off the main thread; 1008 ends it. */
public class DecodeThread extends Thread {
    private final CaptureActivityHandler resultHandler;
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivityHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1008) {
                    Looper.myLooper().quit();
                } else if (msg.what == 1002) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        CameraManager manager = CameraManager.get();
        if (manager != null && data != null) {
            try {
                result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        manager.buildLuminanceSource(data, width, height))));
            } catch (Exception e) {
                // no code in this frame
            }
        }
        if (result != null) resultHandler.obtainMessage(1003, result.getText()).sendToTarget();
        else resultHandler.sendEmptyMessage(1004);
    }
}
