package com.lenovo.lsf.lenovoid.ui.support;

/** Told when the resend countdown ends, to show the code tips again. */
public interface CodeTipsCallback {
    void refreshCodeTips();
}
