package com.lenovo.lsf.lenovoid.task;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;

import accountsdk.SignInService;

/**
 * Binding a safe mail or phone: kind 0 checks that the new address is free, kind 1 sends it a code
 * and asks for the code.
 */
public class BindTask extends ServiceTask {
    private final SetSafemailOrBindPhoneNumActivity bind;
    private final int kind;

    public BindTask(SetSafemailOrBindPhoneNumActivity activity, int kind, int flags) {
        super(activity);
        this.bind = activity;
        this.kind = kind;
    }

    @Override
    protected String call(Object[] params) {
        if (kind == 0) return SignInService.find(bind.accountInput) != null ? "USS-0105" : null;
        return SignInService.sendCode(bind.accountInput);
    }

    @Override
    protected void done() {
        if (kind == 0) {
            bind.verifyTask = null;
            SetSafemailOrBindPhoneNumActivity.requestTgtIfNeeded(bind);
            return;
        }
        bind.bindTask = null;
        Intent intent = new Intent(activity, SetSafemailOrBindPhoneNumConfirmActivity.class);
        intent.putExtra("currentAccount", bind.current_account);
        intent.putExtra("subAccount", bind.accountInput);
        intent.putExtra("bindAccountName", bind.bindAccountName);
        intent.putExtra("toSet", bind.isSet);
        activity.startActivityForResult(intent, 5);
    }

    @Override
    protected void fail(String error) {
        if (kind == 0) bind.verifyTask = null;
        else bind.bindTask = null;
        super.fail(error);
    }
}
