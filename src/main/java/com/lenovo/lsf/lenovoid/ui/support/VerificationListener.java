package com.lenovo.lsf.lenovoid.ui.support;

/** Told when a code has been typed in full. */
public interface VerificationListener {
    void onVerifyComplete(String code, boolean success);
}
