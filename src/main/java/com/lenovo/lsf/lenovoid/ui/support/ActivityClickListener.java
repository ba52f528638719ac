package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.view.View;

/** A close button: finishes its screen. */
public class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
