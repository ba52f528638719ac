package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.widget.PopupWindow;

/** Run on a worker thread: closes the message window after two seconds. */
public class NativeResponseTask implements Runnable {
    private final Activity activity;
    private final PopupWindow window;

    public NativeResponseTask(Activity activity, PopupWindow window, int kind) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (window.isShowing() && !activity.isFinishing()) window.dismiss();
        });
    }
}
