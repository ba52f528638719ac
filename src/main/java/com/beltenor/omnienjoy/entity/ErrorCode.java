/*
 * Turns a numeric error code into a message string, and for some codes also acts: it shows a
 * toast, or on an expired login it clears saved credentials and opens the login screen. Unknown
 * codes give "Server error" with no toast.
 */
package com.beltenor.omnienjoy.entity;

import app.text.PhoneNumberFormatter;

import android.content.Intent;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.activity.LoginActivity;

public class ErrorCode {
    public static String ErrorString(int val) {
        switch (val) {
            case 40000:
                PhoneNumberFormatter.showToast("请求失败，请稍后重试", AppConfigure.getApplicationContext());
                return "请求失败，请稍后重试";
            // Both codes mean an expired login. The stored token, user and member info are blanked
            // before LoginActivity starts; the new-task flag is needed because it starts from the
            // application context rather than an Activity.
            case 20007:
            case 40001:
                PhoneNumberFormatter.showToast("登录失效，请重新登录", AppConfigure.getApplicationContext());
                PreferenceUtils.INSTANCE.applyString("userToken", "");
                PreferenceUtils.INSTANCE.applyString("save_user", "");
                PreferenceUtils.INSTANCE.applyString("save_member_info", "");
                AppConfigure.getApplicationContext().startActivity(new Intent(AppConfigure.getApplicationContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return "登录失效，请重新登录";
            case 40003:
                return "用户未注册";
            case 40002:
                return "用户已注册心";
            default:
                switch (val) {
                    case 401:
                        return "Server not found";
                    case -10:
                    case 404:
                        PhoneNumberFormatter.showToast("服务器异常", AppConfigure.getApplicationContext());
                        return "服务器异常";

                    default:
                        return "Server error";

                }

        }
    }
}
