package com.lenovo.lsf.lenovoid.utility;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Posted once a screen shows: opens the keyboard on the field that has the focus. */
public final class l_2 implements Runnable {
    private final Activity activity;

    public l_2(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View focus = activity.getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }
}
