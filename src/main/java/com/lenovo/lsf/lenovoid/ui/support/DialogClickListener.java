package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes an error dialog, and its screen too when asked. */
public class DialogClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean exit;

    public DialogClickListener(Activity activity, boolean exit) {
        this.activity = activity;
        this.exit = exit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (exit) activity.finish();
    }
}
