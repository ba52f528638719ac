/*
 * Static helpers for newer Android APIs: they build a virtual display config named
 * "mediaProjection", mark it public, allow background activity starts for pending intents, and
 * wrap a bitmap in a gain map.
 */
package com.beltenor.medialib;

import android.app.ActivityOptions;
import android.graphics.Bitmap;
import android.graphics.Gainmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplayConfig;

public abstract class MediaProjectionUtils {
    public static VirtualDisplayConfig.Builder newVirtualDisplayConfigBuilder(int width, int height, int densityDpi) {
        return new VirtualDisplayConfig.Builder("mediaProjection", width, height, densityDpi);
    }

    public static VirtualDisplayConfig.Builder applyPublicFlag(VirtualDisplayConfig.Builder builder) {
        // setFlags replaces any flags set earlier on this builder with the public flag alone.
        return builder.setFlags(DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC);
    }

    public static void reserved() {

    }

    public static void allowBackgroundActivityStart(ActivityOptions activityOptions) {
        activityOptions.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    public static Gainmap createGainmap(Bitmap bitmap) {
        return new Gainmap(bitmap);
    }
}
