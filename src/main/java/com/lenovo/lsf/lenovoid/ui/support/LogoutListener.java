package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.content.DialogInterface;

import com.lenovo.lsf.lenovoid.utility.c;

import ssoauth.SsoLogoutHelper;

/** The logout confirmation: OK signs the account out and closes the account screen. */
public class LogoutListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public LogoutListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        SsoLogoutHelper.logout(activity, c.h(activity), true);
        activity.finish();
    }
}
