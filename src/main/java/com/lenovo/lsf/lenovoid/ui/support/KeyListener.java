package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.d;

/** The keyboard's enter key presses the screen's main button. */
public class KeyListener implements View.OnKeyListener {
    private final Activity activity;

    public KeyListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) return false;
        View button = activity.findViewById(d.v(activity, "id", "bt_common_button"));
        return button != null && button.isEnabled() && button.performClick();
    }
}
