package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.RegistByEmailActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailSecondActivity;
import com.lenovo.lsf.lenovoid.utility.m_2;

import accountsdk.SignInService;

/**
 * Sends the registration code to the e-mail address (the parameter): the first time it opens the
 * code step, after that it starts the resend countdown again.
 */
public class SendVerifyCodeTask extends ServiceTask {
    public SendVerifyCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    protected String call(Object[] params) {
        return SignInService.sendCode(arg(params, 0));
    }

    @Override
    protected void done() {
        clear();
        if (activity instanceof RegistByEmailActivity) {
            RegistByEmailActivity a = (RegistByEmailActivity) activity;
            Intent intent = new Intent(activity, RegistByEmailSecondActivity.class);
            intent.putExtra("current_account", m_2.a(a.accountNameInput));
            intent.putExtra("rid", a.requestId);
            intent.putExtra("appPackageName", a.appPackageName);
            activity.startActivityForResult(intent, 1000);
        } else {
            ((RegistByEmailSecondActivity) activity).countdownTimer.start();
        }
    }

    @Override
    protected void fail(String error) {
        clear();
        super.fail(error);
    }

    private void clear() {
        if (activity instanceof RegistByEmailActivity) ((RegistByEmailActivity) activity).sendCodeTask = null;
        else ((RegistByEmailSecondActivity) activity).resendTask = null;
    }
}
