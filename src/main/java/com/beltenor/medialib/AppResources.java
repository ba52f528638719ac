/*
 * Holds integer resource identifiers for a drawable, view ids, layouts and a style in nested
 * classes; ScreenCaptureActivity takes its layout and its main view id from here.
 */
package com.beltenor.medialib;

public final class AppResources {
    public static final class drawable {
        public static int ic_ul_desk = 2131165540;
    }

    public static final class id {
        public static int img_dot = 2131231070;

        public static int layout_main = 2131231795;
    }

    public static final class layout {
        public static int activity_screencapture = 2131427357;

        public static int float_image = 2131427421;
    }

    public static final class style {
        public static int TransTheme = 2131689885;
    }
}
