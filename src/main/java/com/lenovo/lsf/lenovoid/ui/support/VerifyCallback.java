package com.lenovo.lsf.lenovoid.ui.support;

/** Told when the resend countdown ends, to show the resend label and channel switch again. */
public interface VerifyCallback {
    void refreshResendLabel();
}
