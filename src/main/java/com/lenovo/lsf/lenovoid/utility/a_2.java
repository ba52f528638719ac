package com.lenovo.lsf.lenovoid.utility;

import android.widget.EditText;

/** String and cursor helpers of the account screens. */
public final class a_2 {
    private a_2() {
    }

    public static String k(String first, String second) {
        return first + second;
    }

    /** Keeps the cursor at the end after the field's text or transformation changed. */
    public static void p(EditText edit) {
        edit.setSelection(edit.getText().length());
    }
}
