package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/**
 * How registration asks for consent: outside the home region a line of terms is shown (terms
 * mode); at home the privacy box must be ticked when the settings ask for it.
 */
public final class PrivacyModeUtils {
    private PrivacyModeUtils() {
    }

    public static boolean isTermsMode(Context context) {
        return RegionUtil.isOverseas(context);
    }
}
