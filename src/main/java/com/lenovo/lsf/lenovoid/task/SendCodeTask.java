package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Context;

import com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity;
import com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/** Sends the activation code to the account (the parameter), by mail (kind 0) or SMS (kind 1). */
public class SendCodeTask extends ServiceTask {
    private final int kind;

    public SendCodeTask(Activity activity, Context context, int kind) {
        super(activity);
        this.kind = kind;
    }

    @Override
    protected String call(Object[] params) {
        return SignInService.sendCode(arg(params, 0));
    }

    @Override
    protected void done() {
        d.n(activity, kind == 0 ? "verify_lenovo_email_tips" : "common_msg_smscode");
        clear();
    }

    @Override
    protected void fail(String error) {
        super.fail(error);
        clear();
    }

    private void clear() {
        if (activity instanceof ActivationbyPhoneActivity) ((ActivationbyPhoneActivity) activity).sendCodeTask = null;
        else if (activity instanceof ActivationbyMailActivity) ((ActivationbyMailActivity) activity).sendCodeTask = null;
    }
}
