package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordCompleteActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepSecond;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;
import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;
import com.lenovo.lsf.lenovoid.utility.AccountDetail;
import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * The screens' code and account calls: the account screen's details (kind 14), the new password,
 * and a code sent to the number or address the screen took (real-name, new account name).
 */
public class PhoneCodeTask extends ServiceTask {
    private AccountDetail detail;

    public PhoneCodeTask(Activity activity) {
        super(activity);
    }

    public PhoneCodeTask(Activity activity, int kind) {
        super(activity);
    }

    @Override
    protected String call(Object[] params) {
        if (activity instanceof AccountInfoActivity) {
            SignInService.AccountRecord record = SignInService.find(c.h(activity));
            if (record == null) return "USS-C0202";
            detail = new AccountDetail();
            String bound = record.name.contains("@") ? record.safePhone : record.safeMail;
            if (bound != null) {
                detail.subUserInfo = new AccountDetail.SubUserInfo();
                detail.subUserInfo.userName = bound;
            }
            detail.realnameAuthed = record.realnameAuthed;
            detail.hasSafeQuestion = record.hasSafeQuestion;
            detail.activated = record.activated;
            return null;
        }
        if (activity instanceof ChangePasswordCompleteActivity) {
            ChangePasswordCompleteActivity a = (ChangePasswordCompleteActivity) activity;
            return SignInService.changePassword(a.accountName, a.oldPassword, a.et_password.getText().toString());
        }
        if (activity instanceof RealnameAuthActivity) {
            return SignInService.sendCode(((RealnameAuthActivity) activity).inputValue);
        }
        if (activity instanceof UpdateAccountNameActivityStepSecond) {
            return SignInService.sendCode(((UpdateAccountNameActivityStepSecond) activity).inputValue);
        }
        return "USS-0000";
    }

    @Override
    protected void done() {
        if (activity instanceof AccountInfoActivity) {
            AccountInfoActivity a = (AccountInfoActivity) activity;
            a.userInfo = detail;
            a.realnameAuthed = detail.realnameAuthed;
            a.hasSafeQuestion = detail.hasSafeQuestion;
            String unbound = activity.getString(d.c(activity, "string", "info_unbind"));
            String bound = detail.subUserInfo != null ? a.maskAccount(detail.subUserInfo.userName) : unbound;
            boolean mailAccount = a.currentAccount.contains("@");
            a.safeMailState.setText(mailAccount ? a.maskAccount(a.currentAccount) : bound);
            a.safePhoneState.setText(mailAccount ? bound : a.maskAccount(a.currentAccount));
            a.realnameState.setText(detail.realnameAuthed ? activity.getString(d.c(activity, "string", "com_lenovo_lsf_realname_already")) : unbound);
            a.guardState.setText(detail.hasSafeQuestion ? activity.getString(d.c(activity, "string", "info_set")) : unbound);
        } else if (activity instanceof ChangePasswordCompleteActivity) {
            d.n(activity, "common_save_success");
            activity.setResult(4);
            activity.finish();
        } else if (activity instanceof RealnameAuthActivity) {
            Intent intent = new Intent(activity, RealnameAuthSecondActivity.class);
            intent.putExtra("authName", ((RealnameAuthActivity) activity).inputValue);
            activity.startActivityForResult(intent, 1);
        } else if (activity instanceof UpdateAccountNameActivityStepSecond) {
            UpdateAccountNameActivityStepSecond a = (UpdateAccountNameActivityStepSecond) activity;
            if (a.progressDialog != null) a.progressDialog.dismiss();
            Intent intent = new Intent(activity, UpdateAccountNameActivityStepThird.class);
            intent.putExtra("current_account", a.currentAccount);
            intent.putExtra("newAccountname", a.inputValue);
            activity.startActivity(intent);
        }
        clear();
    }

    @Override
    protected void fail(String error) {
        if (activity instanceof AccountInfoActivity) {
            ((AccountInfoActivity) activity).accountUnavailable = TextUtils.equals(error, "USS-C0202");
        } else {
            if (activity instanceof UpdateAccountNameActivityStepSecond) {
                DialogHelper.dismissLoading();
            }
            super.fail(error);
        }
        clear();
    }

    /** Lets the screen start the call again. */
    private void clear() {
        if (activity instanceof AccountInfoActivity) ((AccountInfoActivity) activity).accountInfoTask = null;
        else if (activity instanceof ChangePasswordCompleteActivity) ((ChangePasswordCompleteActivity) activity).phoneCodeTask = null;
        else if (activity instanceof RealnameAuthActivity) ((RealnameAuthActivity) activity).submitTask = null;
        else if (activity instanceof UpdateAccountNameActivityStepSecond) ((UpdateAccountNameActivityStepSecond) activity).captchaTask = null;
    }
}
