package com.lenovo.lsf.lenovoid.task;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.PreAccountBindingActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * The binding screen's calls. Kind 0 looks the typed account up: a known account is bound after
 * its password (AccountBindingActivity); a new e-mail account gets a password, a new phone number
 * a code first. Kind 1 binds the third-party sign-in to the account signed in on this device.
 */
public class AccountTask extends ServiceTask {
    private final PreAccountBindingActivity binding;
    private final int kind;
    private boolean known;

    public AccountTask(PreAccountBindingActivity activity, int kind, int flags) {
        super(activity);
        this.binding = activity;
        this.kind = kind;
    }

    @Override
    protected String call(Object[] params) {
        if (kind == 1) return SignInService.bindThirdParty(binding.currentAccount, binding.thirdPartyName, binding.appKey);
        known = SignInService.find(binding.account) != null;
        return null;
    }

    @Override
    protected void done() {
        clear();
        if (kind == 1) {
            d.n(activity, "common_save_success");
            activity.setResult(-1);
            activity.finish();
        } else if (known) {
            Intent intent = new Intent(activity, AccountBindingActivity.class);
            intent.putExtra("email", binding.account);
            intent.putExtra("rid", binding.rid);
            intent.putExtra("thirdPartyName", binding.thirdPartyName);
            intent.putExtra("halfName", binding.halfName);
            intent.putExtra("appkey", binding.appKey);
            activity.startActivityForResult(intent, 8);
        } else if (binding.account.contains("@")) {
            PreAccountBindingActivity.openAccountBinding(binding);
        } else if (binding.phoneCodeTask == null) {
            binding.phoneCodeTask = new PhoneCodeTask(binding);
            binding.phoneCodeTask.execute();
        }
    }

    @Override
    protected void fail(String error) {
        clear();
        super.fail(error);
    }

    private void clear() {
        if (kind == 1) binding.changeAccountTask = null;
        else binding.accountTask = null;
    }
}
