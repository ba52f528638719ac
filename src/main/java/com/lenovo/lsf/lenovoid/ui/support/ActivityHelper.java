package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.app.AlertDialog;

import com.lenovo.lsf.lenovoid.utility.d;

/**
 * Asks before a voice code is requested: show() opens the question, and OK runs the action set in
 * callback (or listener).
 */
public class ActivityHelper {
    private final Activity activity;
    private AlertDialog dialog;
    public Runnable callback;
    public Runnable listener;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity.isFinishing()) return;
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(d.c(activity, "string", "common_msg_voicecode"))
                .setPositiveButton(d.c(activity, "string", "lenovouser_btn_ok"), (dlg, which) -> {
                    Runnable action = callback != null ? callback : listener;
                    if (action != null) action.run();
                })
                .setNegativeButton(d.c(activity, "string", "lenovouser_btn_cancel"), null)
                .show();
    }

    public void start() {
        show();
    }

    public void requestVoiceCode() {
        show();
    }

    public void reset() {
        callback = null;
        listener = null;
        show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
