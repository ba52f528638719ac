package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.EmailRegistedDoneActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailThirdActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivityThirdStep;

import accountsdk.SignInService;

/**
 * Registration's last step: the account, its code and the password checked by the screen go to the
 * service. A new e-mail account is shown as done; a new phone account goes straight back with its
 * session ("ret", "st", "ttl"). A wrong code goes back (result 140) with the password for the retry.
 */
public class PasswordCheckTask extends ServiceTask {
    private String token;

    public PasswordCheckTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        status(0);
    }

    @Override
    protected String call(Object[] params) {
        String error;
        if (activity instanceof RegistByEmailThirdActivity) {
            RegistByEmailThirdActivity a = (RegistByEmailThirdActivity) activity;
            error = SignInService.registerWithCode(a.account, a.passwordEdt.getText().toString(), a.captcha);
        } else {
            RegistByPhoneActivityThirdStep a = (RegistByPhoneActivityThirdStep) activity;
            error = SignInService.registerWithCode(a.current_account, a.textInput.getText().toString(), a.captcha);
        }
        if (error == null) token = SignInService.newToken();
        return error;
    }

    @Override
    protected void done() {
        status(1);
        if (activity instanceof RegistByEmailThirdActivity) {
            ((RegistByEmailThirdActivity) activity).mCheckTask = null;
            Intent intent = new Intent(activity, EmailRegistedDoneActivity.class);
            intent.putExtra("current_account", ((RegistByEmailThirdActivity) activity).account);
            intent.putExtra("st", token);
            intent.putExtra("ttl", "3600");
            activity.startActivityForResult(intent, 1000);
            return;
        }
        ((RegistByPhoneActivityThirdStep) activity).passwordCheckTask = null;
        Intent result = new Intent();
        result.putExtra("ret", true);
        result.putExtra("st", token);
        result.putExtra("ttl", "3600");
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    protected void fail(String error) {
        status(1);
        String password;
        if (activity instanceof RegistByEmailThirdActivity) {
            ((RegistByEmailThirdActivity) activity).mCheckTask = null;
            password = ((RegistByEmailThirdActivity) activity).passwordEdt.getText().toString();
        } else {
            ((RegistByPhoneActivityThirdStep) activity).passwordCheckTask = null;
            password = ((RegistByPhoneActivityThirdStep) activity).textInput.getText().toString();
        }
        if (!"USS-0111".equals(error)) {
            super.fail(error);
            return;
        }
        activity.setResult(140, new Intent().putExtra("pwd", password));
        activity.finish();
    }

    /** 0 shows that the registration is under way, 1 takes that away. */
    private void status(int status) {
        if (activity instanceof RegistByEmailThirdActivity) {
            RegistByEmailThirdActivity.handleTaskStatus((RegistByEmailThirdActivity) activity, status, "modify_setting");
        } else {
            RegistByPhoneActivityThirdStep.handleResult((RegistByPhoneActivityThirdStep) activity, status, "modify_setting");
        }
    }
}
