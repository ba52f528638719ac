package com.lenovo.lsf.lenovoid.task;

import com.lenovo.lsf.account.qrcode.ui.WebLoginConfirmActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/** Confirms (kind 0) or refuses (kind 1) the web login of the scanned code. */
public class WebLoginTask extends ServiceTask {
    private final String webInfo;
    private final int kind;

    public WebLoginTask(WebLoginConfirmActivity activity, String webInfo, int kind) {
        super(activity);
        this.webInfo = webInfo;
        this.kind = kind;
    }

    @Override
    protected String call(Object[] params) {
        return SignInService.webLogin(webInfo, kind == 0);
    }

    @Override
    protected void done() {
        if (kind == 0) d.n(activity, "common_save_success");
        activity.setResult(kind == 0 ? 12 : 13);
        activity.finish();
    }
}
