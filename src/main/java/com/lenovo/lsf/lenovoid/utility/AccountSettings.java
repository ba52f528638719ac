package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/** Which accounts the SDK takes: outside its home region only e-mail accounts. */
public final class AccountSettings {
    private AccountSettings() {
    }

    public static boolean useEmailAccount(Context context) {
        return RegionUtil.isOverseas(context);
    }
}
