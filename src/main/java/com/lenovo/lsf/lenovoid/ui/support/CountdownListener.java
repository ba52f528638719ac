package com.lenovo.lsf.lenovoid.ui.support;

/** Told when the resend countdown ends. */
public interface CountdownListener {
    void onCountdownFinish();
}
