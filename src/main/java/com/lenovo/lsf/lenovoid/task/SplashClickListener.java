package com.lenovo.lsf.lenovoid.task;

import android.content.Intent;
import android.os.CountDownTimer;

import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * The binding registration's calls: kind 0 sends the code to the new phone number again; kind 1
 * registers the new e-mail account with the password typed and binds the third-party sign-in to
 * it, then hands the session back ("ret", "st", "ttl").
 */
public class SplashClickListener extends ServiceTask {
    private final AccountBindingRegistActivity regist;
    private final int kind;
    private String token;

    public SplashClickListener(AccountBindingRegistActivity activity, int kind, int flags) {
        super(activity);
        this.regist = activity;
        this.kind = kind;
    }

    @Override
    protected String call(Object[] params) {
        if (kind == 0) return SignInService.sendCode(regist.currentAccount);
        if (SignInService.find(regist.currentAccount) != null) return "USS-0105";
        SignInService.register(regist.currentAccount, regist.pwd, null);
        SignInService.signIn(regist.currentAccount);
        token = SignInService.newToken();
        return SignInService.bindThirdParty(regist.currentAccount, regist.thirdPartyName, regist.appKey);
    }

    @Override
    protected void done() {
        clear();
        if (kind == 0) {
            d.n(activity, "common_msg_smscode");
            CountDownTimer timer = regist.countdown;
            if (timer != null) timer.start();
            return;
        }
        Intent result = new Intent();
        result.putExtra("ret", true);
        result.putExtra("st", token);
        result.putExtra("ttl", "3600");
        activity.setResult(-1, result);
        activity.finish();
    }

    @Override
    protected void fail(String error) {
        clear();
        super.fail(error);
    }

    private void clear() {
        if (kind == 0) regist.sendTask = null;
        else regist.regTask = null;
    }
}
