package com.lenovo.lsf.lenovoid.task;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.IdAuthActivty;
import com.lenovo.lsf.lenovoid.ui.IdAuthActivtySecond;

import accountsdk.SignInService;

/** Sends the identity check code to the chosen safe phone or mail, then asks for it. */
public class AccountCodeTask extends ServiceTask {
    private final IdAuthActivty auth;

    public AccountCodeTask(IdAuthActivty activity) {
        super(activity);
        this.auth = activity;
    }

    @Override
    protected String call(Object[] params) {
        return SignInService.sendCode(auth.selectedAccount);
    }

    @Override
    protected void done() {
        auth.codeTask = null;
        Intent intent = new Intent(activity, IdAuthActivtySecond.class);
        intent.putExtra("current_account", auth.currentAccount);
        intent.putExtra("account", auth.selectedAccount);
        intent.putExtra("isSubuser", auth.isSubuser);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void fail(String error) {
        auth.codeTask = null;
        super.fail(error);
    }
}
