package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.d;

/** Enables the screen's main button ("bt_common_button") once its input holds text. */
public class InputTextWatcher implements TextWatcher {
    private final Activity activity;

    public InputTextWatcher(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View button = activity.findViewById(d.v(activity, "id", "bt_common_button"));
        if (button == null) return;
        boolean filled = s.toString().trim().length() > 0;
        button.setEnabled(filled);
        button.setSelected(filled);
        if (button instanceof android.widget.TextView) {
            ((android.widget.TextView) button).setTextColor(filled ? Color.WHITE : Color.parseColor("#80ffffff"));
        }
    }
}
