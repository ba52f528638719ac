package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistActivity;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordCompleteActivity;
import com.lenovo.lsf.lenovoid.ui.FindPasswordActivity;
import com.lenovo.lsf.lenovoid.ui.IdAuthActivtySecond;
import com.lenovo.lsf.lenovoid.ui.IncludeAreaCodeActivity;
import com.lenovo.lsf.lenovoid.ui.PreAccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginPhoneCodeActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepSecond;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;
import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;
import com.lenovo.lsf.lenovoid.utility.AccountDetail;
import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.m_2;

import accountenv.AreaCodeStore;
import accountsdk.SignInService;

/**
 * The screens' code and account calls: the account screen's details (kind 14), the new password,
 * a code sent to the number or address the screen took (real-name, new account name), and the code
 * screens' resend, by SMS or (kind VOICE) by voice call; the binding and registration checks of
 * whether the account is taken, and the reset's check that it exists.
 */
public class PhoneCodeTask extends ServiceTask {
    /** The kind that asks for a voice call instead of an SMS. */
    public static final int VOICE = 1;
    private final int kind;
    private AccountDetail detail;

    public PhoneCodeTask(Activity activity) {
        this(activity, 0);
    }

    public PhoneCodeTask(Activity activity, int kind) {
        super(activity);
        this.kind = kind;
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
        if (activity instanceof PreAccountBindingActivity) {
            return SignInService.sendCode(((PreAccountBindingActivity) activity).account);
        }
        if (activity instanceof RegistByEmailActivity) {
            return SignInService.find(m_2.a(((RegistByEmailActivity) activity).accountNameInput)) != null ? "USS-0105" : null;
        }
        if (activity instanceof IncludeAreaCodeActivity) {
            return SignInService.find(((IncludeAreaCodeActivity) activity).account) == null ? "USS-0101" : null;
        }
        return kind == VOICE ? SignInService.sendVoiceCode(codeTarget(activity)) : SignInService.sendCode(codeTarget(activity));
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
        } else if (activity instanceof PreAccountBindingActivity) {
            PreAccountBindingActivity.openAccountBinding((PreAccountBindingActivity) activity);
        } else if (activity instanceof RegistByEmailActivity) {
            RegistByEmailActivity.sendVerifyCode((RegistByEmailActivity) activity);
        } else if (activity instanceof IncludeAreaCodeActivity) {
            IncludeAreaCodeActivity a = (IncludeAreaCodeActivity) activity;
            Intent intent = new Intent(activity, FindPasswordActivity.class);
            intent.putExtra("current_account", a.account);
            intent.putExtra("isBinding", a.isBinding);
            activity.startActivityForResult(intent, 1);
        } else {
            d.n(activity, kind == VOICE ? "common_msg_voicecode" : "common_msg_smscode");
            CountDownTimer timer = countdown(activity);
            if (timer != null) timer.start();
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
        else if (activity instanceof IdAuthActivtySecond) ((IdAuthActivtySecond) activity).phoneCodeTask = null;
        else if (activity instanceof SetSafemailOrBindPhoneNumConfirmActivity) ((SetSafemailOrBindPhoneNumConfirmActivity) activity).tgtTask = null;
        else if (activity instanceof UpdateAccountNameActivityStepThird) ((UpdateAccountNameActivityStepThird) activity).sendCodeTask = null;
        else if (activity instanceof RealnameAuthSecondActivity) ((RealnameAuthSecondActivity) activity).sendCodeTask = null;
        else if (activity instanceof PreAccountBindingActivity) ((PreAccountBindingActivity) activity).phoneCodeTask = null;
        else if (activity instanceof RegistByEmailActivity) ((RegistByEmailActivity) activity).registerTask = null;
        else if (activity instanceof IncludeAreaCodeActivity) ((IncludeAreaCodeActivity) activity).phoneCodeTask = null;
    }

    /** The resend countdown of a code screen. */
    static CountDownTimer countdown(Activity activity) {
        if (activity instanceof IdAuthActivtySecond) return ((IdAuthActivtySecond) activity).countdown;
        if (activity instanceof SetSafemailOrBindPhoneNumConfirmActivity) return ((SetSafemailOrBindPhoneNumConfirmActivity) activity).countDownTimer;
        if (activity instanceof UpdateAccountNameActivityStepThird) return ((UpdateAccountNameActivityStepThird) activity).countDownTimer;
        if (activity instanceof RealnameAuthSecondActivity) return ((RealnameAuthSecondActivity) activity).countdownTimer;
        if (activity instanceof PsLoginPhoneCodeActivity) return ((PsLoginPhoneCodeActivity) activity).countdownTimer;
        if (activity instanceof RegistByPhoneActivitySecondStep) return ((RegistByPhoneActivitySecondStep) activity).smsButtonCountThread;
        if (activity instanceof AccountBindingRegistActivity) return ((AccountBindingRegistActivity) activity).countdown;
        return null;
    }

    /** Where a code screen's codes go. */
    static String codeTarget(Activity activity) {
        if (activity instanceof IdAuthActivtySecond) return ((IdAuthActivtySecond) activity).account;
        if (activity instanceof SetSafemailOrBindPhoneNumConfirmActivity) return ((SetSafemailOrBindPhoneNumConfirmActivity) activity).subAccount;
        if (activity instanceof UpdateAccountNameActivityStepThird) return ((UpdateAccountNameActivityStepThird) activity).newAccountName;
        if (activity instanceof RealnameAuthSecondActivity) return ((RealnameAuthSecondActivity) activity).authName;
        if (activity instanceof PsLoginPhoneCodeActivity) {
            return AreaCodeStore.formatAccount(m_2.a(((PsLoginPhoneCodeActivity) activity).accountInput));
        }
        if (activity instanceof RegistByPhoneActivitySecondStep) return ((RegistByPhoneActivitySecondStep) activity).account;
        if (activity instanceof AccountBindingRegistActivity) return ((AccountBindingRegistActivity) activity).currentAccount;
        return null;
    }
}
