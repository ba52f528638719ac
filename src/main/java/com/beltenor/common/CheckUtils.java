package com.beltenor.common;

import android.content.res.Configuration;

/** Device class checks. */
public final class CheckUtils {
    private CheckUtils() {
    }

    /** A tablet: a large or larger screen. */
    public static boolean isTablet() {
        int size = AppConfigure.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
