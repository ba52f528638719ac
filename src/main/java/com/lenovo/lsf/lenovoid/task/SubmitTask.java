package com.lenovo.lsf.lenovoid.task;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepForth;
import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/** The rename's last step: password and code go to the service, then back to the account screen. */
public class SubmitTask extends ServiceTask {
    private final UpdateAccountNameActivityStepForth step;

    public SubmitTask(UpdateAccountNameActivityStepForth activity, int kind, int flags) {
        super(activity);
        this.step = activity;
    }

    @Override
    protected String call(Object[] params) {
        return SignInService.rename(step.currentAccount, step.newAccountName, step.password, step.verifyCode);
    }

    @Override
    protected void done() {
        DialogHelper.dismissLoading();
        d.n(activity, "common_save_success");
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void fail(String error) {
        DialogHelper.dismissLoading();
        step.submitTask = null;
        super.fail(error);
    }
}
