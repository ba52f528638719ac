package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.AccountH5InfoActivity;
import com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordCompleteActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordFirstActivity;
import com.lenovo.lsf.lenovoid.ui.CountryCodeH5Activity;
import com.lenovo.lsf.lenovoid.ui.FindPasswordFinalActivity;
import com.lenovo.lsf.lenovoid.ui.SafeQuestionActivity;
import com.lenovo.lsf.lenovoid.ui.ServiceProtocolActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * The screens' checks against the service: the current password (before a change or a binding), the
 * activation code, the forgotten password's reset by code (handed back as result 8 with "UserName"
 * and "Password"); and, by kind,
 * the service's web pages (1 area codes, 8 guard questions, 9 profile) and its terms or privacy text.
 */
public class CancelableTask extends ServiceTask {
    private String page;
    public CancelableTask(Activity activity) {
        super(activity);
    }

    public CancelableTask(int kind, Activity activity) {
        super(activity);
    }

    @Override
    protected String call(Object[] params) {
        if (activity instanceof ChangePasswordFirstActivity) {
            ChangePasswordFirstActivity a = (ChangePasswordFirstActivity) activity;
            return SignInService.checkPassword(a.accountName, a.password);
        }
        if (activity instanceof AccountBindingActivity) {
            AccountBindingActivity a = (AccountBindingActivity) activity;
            return SignInService.checkPassword(a.account, a.password);
        }
        if (activity instanceof FindPasswordFinalActivity) {
            FindPasswordFinalActivity a = (FindPasswordFinalActivity) activity;
            return SignInService.resetPassword(a.currentAccount, a.captcha, a.passwordInput.getText().toString());
        }
        if (activity instanceof ActivationbyPhoneActivity) {
            return SignInService.activate(arg(params, 0), arg(params, 1));
        }
        if (activity instanceof ServiceProtocolActivity) {
            ServiceProtocolActivity a = (ServiceProtocolActivity) activity;
            page = a.contentLoader.load(activity, a.type);
        }
        return null;
    }

    @Override
    protected void done() {
        if (activity instanceof ChangePasswordFirstActivity) {
            ChangePasswordFirstActivity a = (ChangePasswordFirstActivity) activity;
            a.verifyTask = null;
            Intent intent = new Intent(activity, ChangePasswordCompleteActivity.class);
            intent.putExtra("changePwdAccount", a.accountName);
            intent.putExtra("changePwdPassword", a.password);
            activity.startActivityForResult(intent, 3);
        } else if (activity instanceof AccountBindingActivity) {
            ((AccountBindingActivity) activity).loginTask = null;
            ((AccountBindingActivity) activity).startBinding();
        } else if (activity instanceof FindPasswordFinalActivity) {
            FindPasswordFinalActivity a = (FindPasswordFinalActivity) activity;
            a.resetTask = null;
            d.n(activity, "common_save_success");
            Intent result = new Intent();
            result.putExtra("UserName", a.currentAccount);
            result.putExtra("Password", a.passwordInput.getText().toString());
            activity.setResult(8, result);
            activity.finish();
        } else if (activity instanceof ActivationbyPhoneActivity) {
            d.n(activity, "common_save_success");
            activity.finish();
        } else if (activity instanceof SafeQuestionActivity) {
            SafeQuestionActivity a = (SafeQuestionActivity) activity;
            loadPage(activity, a.webView, a.resultListener, a.type);
        } else if (activity instanceof AccountH5InfoActivity) {
            AccountH5InfoActivity a = (AccountH5InfoActivity) activity;
            loadPage(activity, a.mWebView, a.equalsHandler, "info");
        } else if (activity instanceof CountryCodeH5Activity) {
            CountryCodeH5Activity a = (CountryCodeH5Activity) activity;
            loadPage(activity, a.webView, a.listener, "country");
        } else if (activity instanceof ServiceProtocolActivity) {
            ((ServiceProtocolActivity) activity).wvView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void fail(String error) {
        if (activity instanceof ChangePasswordFirstActivity) ((ChangePasswordFirstActivity) activity).verifyTask = null;
        else if (activity instanceof ActivationbyPhoneActivity) ((ActivationbyPhoneActivity) activity).verifyCodeTask = null;
        else if (activity instanceof AccountBindingActivity) ((AccountBindingActivity) activity).loginTask = null;
        else if (activity instanceof FindPasswordFinalActivity) ((FindPasswordFinalActivity) activity).resetTask = null;
        super.fail(error);
    }
}
