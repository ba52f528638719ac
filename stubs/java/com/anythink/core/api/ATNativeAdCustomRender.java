package com.anythink.core.api;

import android.view.View;

/** Part of the AnyThink ad SDK stand-in: the app's own view for a native ad's material. */
public interface ATNativeAdCustomRender {
    View getMediationViewFromNativeAd(ATNativeAdInfo mixNativeAd, ATAdInfo atAdInfo);
}
