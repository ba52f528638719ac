package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.view.View;

/** Marks an input's frame as selected while the input has the focus. */
public class FocusChangeListener implements View.OnFocusChangeListener {
    private final View frame;

    public FocusChangeListener(Activity activity, int kind) {
        this.frame = null;
    }

    public FocusChangeListener(Activity activity, View input, View frame, int kind) {
        this.frame = frame;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View target = frame != null ? frame : (View) v.getParent();
        if (target != null) target.setSelected(hasFocus);
    }
}
