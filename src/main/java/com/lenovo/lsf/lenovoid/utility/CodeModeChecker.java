package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/** Voice codes are offered in the home region only. */
public final class CodeModeChecker {
    private CodeModeChecker() {
    }

    public static boolean isVoiceDisabled(Context context) {
        return RegionUtil.isOverseas(context);
    }
}
