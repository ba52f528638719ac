package com.lenovo.lsf.lenovoid.ui.support;

/** Told when the resend countdown ends, to show the resend hints again. */
public interface ResendCallback {
    void refreshResendHints();
}
