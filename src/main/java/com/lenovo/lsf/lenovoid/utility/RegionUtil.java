package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import accountenv.AreaCodeStore;

/** Whether the SDK runs outside its home region, which hides the home-only account features. */
public final class RegionUtil {
    private RegionUtil() {
    }

    public static boolean isOverseas(Context context) {
        return !"cn".equals(AreaCodeStore.regionConfig);
    }

    public static boolean isOversea(Context context) {
        return isOverseas(context);
    }
}
