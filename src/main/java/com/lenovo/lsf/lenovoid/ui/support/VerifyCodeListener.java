package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.task.VerifyTask;

/** A code screen's listener: the typed code goes to the service for checking. */
public class VerifyCodeListener implements VerificationListener {
    private final Activity activity;

    public VerifyCodeListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onVerifyComplete(String code, boolean success) {
        if (success) new VerifyTask(activity, code).execute();
    }
}
