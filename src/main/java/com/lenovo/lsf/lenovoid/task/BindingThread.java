package com.lenovo.lsf.lenovoid.task;

import android.widget.Toast;

import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.support.ToastHelper;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * Binds the third-party sign-in to the account whose password was checked; the toast it is given
 * then tells the outcome, and on success the screen closes with RESULT_OK.
 */
public class BindingThread extends Thread {
    private final AccountBindingActivity activity;
    private final Toast toast;

    public BindingThread(AccountBindingActivity activity, Toast toast) {
        this.activity = activity;
        this.toast = toast;
    }

    @Override
    public void run() {
        String error = SignInService.bindThirdParty(activity.account, activity.thirdPartyName, activity.accessToken);
        if (isInterrupted()) return;
        activity.runOnUiThread(() -> {
            ToastHelper.cancel();
            if (activity.isFinishing()) return;
            if (error != null) {
                ServiceTask.showError(activity, error);
                return;
            }
            toast.setText(d.v(activity, "string", "common_save_success"));
            toast.show();
            activity.setResult(-1);
            activity.finish();
        });
    }
}
