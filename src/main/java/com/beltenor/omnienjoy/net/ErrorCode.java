/*
 * Maps a server result code to a message string, and for some codes also acts, either passing the
 * message to PhoneNumberFormatter.showToast with the application context or starting login through
 * LoginUtil.
 */
package com.beltenor.omnienjoy.net;

import app.text.PhoneNumberFormatter;

import com.beltenor.common.AppConfigure;
import com.beltenor.omnienjoy.utils.LoginUtil;

public class ErrorCode {
    public static String ErrorString(int code) {
        // Codes with no case, such as 500, keep this default and cause no side effect.
        String msg = "Server error";
        switch (code) {
            case 40000:
                msg = "请求失败，请稍后重试";
                PhoneNumberFormatter.showToast(AppConfigure.getContext(), msg);
                break;
            case 40002:
                msg = "用户已注册心";
                break;
            case 401:
                msg = "Server not found";
                break;
            case -10:
                msg = "服务器异常";
                PhoneNumberFormatter.showToast(AppConfigure.getContext(), msg);
                break;
            case 40003:
                msg = "用户未注册";
                break;
            case 40001:
            // Both codes share one message and call login on the shared LoginUtil instance each
            // time they are mapped.
            case 20007:
                msg = "登录失效";
                LoginUtil.Companion.getInstance().login();
                break;
        }
        return msg;
    }
}
