package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity;
import com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginPhoneCodeActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * Sends a code to the account (the parameter, else the screen's account): the activation code by
 * mail (kind 0) or SMS (kind 1), the sign-in and registration codes by SMS; the screen's resend
 * countdown then starts again.
 */
public class SendCodeTask extends ServiceTask {
    private final boolean mail;

    public SendCodeTask(Activity activity, Context context, int kind) {
        super(activity);
        this.mail = kind == 0;
    }

    public SendCodeTask(Activity activity, int kind, int flags) {
        super(activity);
        this.mail = false;
    }

    public SendCodeTask(Activity activity) {
        this(activity, 0, 0);
    }

    @Override
    protected String call(Object[] params) {
        String target = arg(params, 0);
        return SignInService.sendCode(target != null ? target : PhoneCodeTask.codeTarget(activity));
    }

    @Override
    protected void done() {
        d.n(activity, mail ? "verify_lenovo_email_tips" : "common_msg_smscode");
        CountDownTimer timer = PhoneCodeTask.countdown(activity);
        if (timer != null) timer.start();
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
        else if (activity instanceof PsLoginPhoneCodeActivity) ((PsLoginPhoneCodeActivity) activity).sendCodeTask = null;
        else if (activity instanceof RegistByPhoneActivitySecondStep) ((RegistByPhoneActivitySecondStep) activity).mSMSCodeTask = null;
    }
}
