package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.task.VerifyCodeTask;
import com.lenovo.lsf.lenovoid.task.VerifyTask;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;

/** A code screen's listener: the typed code goes to the service for checking. */
public class VerifyCodeListener implements VerificationListener {
    private final Activity activity;

    public VerifyCodeListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onVerifyComplete(String code, boolean success) {
        if (!success) return;
        if (activity instanceof RegistByPhoneActivitySecondStep) {
            RegistByPhoneActivitySecondStep a = (RegistByPhoneActivitySecondStep) activity;
            if (a.delayedTask == null) {
                a.delayedTask = new VerifyCodeTask(a, code);
                a.delayedTask.execute();
            }
            return;
        }
        new VerifyTask(activity, code).execute();
    }
}
