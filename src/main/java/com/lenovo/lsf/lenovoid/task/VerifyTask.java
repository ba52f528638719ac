package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.ui.IdAuthActivtySecond;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepForth;
import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * Checks a typed code with the service, then the code screen moves on: guard questions, safe mail or
 * phone bound, the rename's last step, real-name done.
 */
public class VerifyTask extends ServiceTask {
    private final String code;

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
        }
    }

    @Override
    protected void fail(String error) {
        super.fail(error);
        EditText view = activity.findViewById(d.v(activity, "id", "verify_code"));
        if (view != null) view.setText("");
    }
}
