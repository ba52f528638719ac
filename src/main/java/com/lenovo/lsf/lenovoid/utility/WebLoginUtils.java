package com.lenovo.lsf.lenovoid.utility;

import com.lenovo.lsf.account.qrcode.ui.WebLoginConfirmActivity;

/** What a QR web login is about: the scanned code. */
public final class WebLoginUtils {
    private WebLoginUtils() {
    }

    public static String getWebInfo(WebLoginConfirmActivity activity) {
        return activity.qrcodeValue;
    }
}
