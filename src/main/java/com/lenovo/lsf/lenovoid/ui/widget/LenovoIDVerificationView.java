package com.lenovo.lsf.lenovoid.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.ui.support.VerificationListener;

/** The six-digit code field: once six digits are in, the listener gets the code. */
public class LenovoIDVerificationView extends EditText {
    public static final int LENGTH = 6;
    private VerificationListener listener;

    public LenovoIDVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && listener != null) listener.onVerifyComplete(s.toString(), true);
            }
        });
    }

    public void setOnListener(VerificationListener listener) {
        this.listener = listener;
    }

    /** Clears the code for a new try. */
    public void refresh() {
        setText("");
    }

    /** A new try after leaving the screen. */
    public void reset() {
        refresh();
    }

    public void resume() {
        refresh();
        focusInput();
    }

    public void focusInput() {
        requestInputFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, 0);
    }

    public void requestInputFocus() {
        requestFocus();
    }
}
