package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistActivity;
import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistFinalActivity;
import com.lenovo.lsf.lenovoid.ui.IdAuthActivtySecond;
import com.lenovo.lsf.lenovoid.ui.PsLoginPhoneCodeActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivityThirdStep;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepForth;
import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * Checks a typed code with the service, then the code screen moves on: guard questions, safe mail or
 * phone bound, the rename's last step, real-name done; the sign-in by code hands its session
 * back; registration and binding by phone go on to the password step.
 */
public class VerifyTask extends ServiceTask {
    private final String code;
    private String token;

    public VerifyTask(Activity activity, String code) {
        super(activity);
        this.code = code;
    }

    @Override
    protected String call(Object[] params) {
        if (activity instanceof SetSafemailOrBindPhoneNumConfirmActivity) {
            SetSafemailOrBindPhoneNumConfirmActivity a = (SetSafemailOrBindPhoneNumConfirmActivity) activity;
            return SignInService.bindSafe(a.currentAccount, a.subAccount, code);
        }
        if (activity instanceof RealnameAuthSecondActivity) {
            return SignInService.realname(c.h(activity), ((RealnameAuthSecondActivity) activity).authName, code);
        }
        if (activity instanceof PsLoginPhoneCodeActivity) {
            String error = SignInService.signInWithCode(PhoneCodeTask.codeTarget(activity), code);
            if (error == null) token = SignInService.newToken();
            return error;
        }
        return SignInService.checkCode(code);
    }

    @Override
    protected void done() {
        if (activity instanceof IdAuthActivtySecond) {
            IdAuthActivtySecond.startSafeQuestion((IdAuthActivtySecond) activity, code);
        } else if (activity instanceof UpdateAccountNameActivityStepThird) {
            UpdateAccountNameActivityStepThird a = (UpdateAccountNameActivityStepThird) activity;
            Intent intent = new Intent(activity, UpdateAccountNameActivityStepForth.class);
            intent.putExtra("current_account", a.currentAccount);
            intent.putExtra("newAccountname", a.newAccountName);
            intent.putExtra("verifyCode", code);
            activity.startActivity(intent);
        } else if (activity instanceof SetSafemailOrBindPhoneNumConfirmActivity) {
            d.n(activity, "common_save_success");
            activity.setResult(6);
            activity.finish();
        } else if (activity instanceof RealnameAuthSecondActivity) {
            d.n(activity, "common_save_success");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (activity instanceof PsLoginPhoneCodeActivity) {
            PsLoginPhoneCodeActivity a = (PsLoginPhoneCodeActivity) activity;
            a.accountName = PhoneCodeTask.codeTarget(activity);
            a.finishWithResult(true, d.i(token, "3600", true));
        } else if (activity instanceof RegistByPhoneActivitySecondStep) {
            RegistByPhoneActivitySecondStep a = (RegistByPhoneActivitySecondStep) activity;
            Intent intent = new Intent(activity, RegistByPhoneActivityThirdStep.class);
            intent.putExtra("current_account", a.account);
            intent.putExtra("rid", a.rid);
            intent.putExtra("captcha", code);
            intent.putExtra("pwd", a.pwd);
            intent.putExtra("appPackageName", a.appPackageName);
            activity.startActivityForResult(intent, 1);
        } else if (activity instanceof AccountBindingRegistActivity) {
            AccountBindingRegistActivity a = (AccountBindingRegistActivity) activity;
            Intent intent = new Intent(activity, AccountBindingRegistFinalActivity.class);
            intent.putExtra("current_account", a.currentAccount);
            intent.putExtra("verifyCode", code);
            intent.putExtra("rid", a.requestId);
            intent.putExtra("thirdPartyName", a.thirdPartyName);
            intent.putExtra("halfName", a.halfName);
            intent.putExtra("appkey", a.appKey);
            intent.putExtra("pwd", a.rsetPwd);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void fail(String error) {
        super.fail(error);
        EditText view = activity.findViewById(d.v(activity, "id", "verify_code"));
        if (view != null) view.setText("");
    }
}
