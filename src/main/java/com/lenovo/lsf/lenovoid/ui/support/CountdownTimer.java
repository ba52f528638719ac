package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

/**
 * The 60 s wait before a code may be sent again: the resend view shows the seconds left and is
 * disabled meanwhile; at the end it reads "resend" again and the screen is told.
 */
public class CountdownTimer extends CountDownTimer {
    private final TextView view;
    private final Activity activity;
    public CountdownListener listener;
    public Object callback;

    public CountdownTimer(TextView view, Activity activity) {
        super(60000L, 1000L);
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText(activity.getString(d.v(activity, "string", "com_lenovo_lsf_string_resend")) + " (" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(d.v(activity, "string", "com_lenovo_lsf_string_resend"));
        if (listener != null) listener.onCountdownFinish();
        if (callback instanceof ResendCallback) ((ResendCallback) callback).refreshResendHints();
        if (callback instanceof VerifyCallback) ((VerifyCallback) callback).refreshResendLabel();
        if (callback instanceof CodeTipsCallback) ((CodeTipsCallback) callback).refreshCodeTips();
    }
}
