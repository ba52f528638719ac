package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/**
 * What the SDK offers on this build: portrait, QR login, safe phone and mail, phone and e-mail
 * accounts and registration, and whether registering asks to tick the privacy box.
 */
public class SdkConfig {
    public boolean showPortrait = true;
    public boolean showQrcode = true;
    public boolean safePhoneEnabled = true;
    public boolean safeMailEnabled = true;
    public boolean phoneRegisterSupported = true;
    public boolean hidePhoneRegister = false;
    public boolean phoneSupported = true;
    public boolean emailSupported = true;
    public boolean needPrivacyCheck = true;

    public static SdkConfig get(Context context) {
        return new SdkConfig();
    }
}
