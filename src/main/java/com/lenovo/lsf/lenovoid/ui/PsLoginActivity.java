package com.lenovo.lsf.lenovoid.ui;

/** The SDK's sign-in entry: the account and password sign-in. */
public class PsLoginActivity extends PsLoginCommonActivity {
}
