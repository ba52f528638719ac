package com.lenovo.lsf.lenovoid.utility;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/** Input field helpers of the account screens. */
public final class m_2 {
    private m_2() {
    }

    public static String a(EditText edit) {
        return edit.getText().toString().trim();
    }

    public static boolean e(EditText edit, String text) {
        return TextUtils.equals(edit.getText().toString(), text);
    }

    public static boolean g(EditText edit, String regex) {
        return d.p(edit.getText().toString(), regex);
    }

    /** Puts the area code and account where the message has the placeholder, into the view. */
    public static void d(StringBuilder areaCode, String account, String message, String placeholder, TextView view) {
        String target = account.contains("@") ? account : areaCode.append(" ").append(account).toString();
        view.setText(message.replace(placeholder, target));
    }
}
