package com.lenovo.lsf.lenovoid.ui.support;

import android.widget.CompoundButton;

import com.lenovo.lsf.lenovoid.ui.RegistByEmailActivity;

/** The privacy box of registration: registering goes on only while it is ticked. */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final RegistByEmailActivity activity;

    public CheckedChangeListener(RegistByEmailActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.provicyFlag = isChecked;
    }
}
