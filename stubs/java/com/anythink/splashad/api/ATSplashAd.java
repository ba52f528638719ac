package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the AnyThink ad SDK's splash ad (the SDK is not served by any registry). Ads are
 * not rebuilt: this only has the members the app calls.
 */
public class ATSplashAd {
    public void show(Activity activity, ViewGroup container) {
    }
}
