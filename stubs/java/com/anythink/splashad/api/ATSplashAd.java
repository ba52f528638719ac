package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import stubs.ads.AdSource;

import org.json.JSONObject;

/**
 * Stand-in for the AnyThink ad SDK's splash ad (the SDK is not served by any registry). Ads are
 * not rebuilt: it loads the backend stand-in's splash ad (adType 1) through {@link AdSource} or
 * reports no fill; shown, it is the ad's picture with a skip button, and it closes itself after
 * five seconds or on skip.
 */
public class ATSplashAd {
    static final long SHOW_MILLIS = 5000;

    private final ATSplashAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private JSONObject ad;
    private Bitmap picture;
    private boolean dismissed;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSource.load(1, new AdSource.Result() {
            @Override
            public void onAd(JSONObject found, Bitmap shown) {
                ad = found;
                picture = shown;
                listener.onAdLoaded(false);
            }

            @Override
            public void onNoFill(String reason) {
                AdError error = new AdError("4001", reason);
                listener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return ad != null && !dismissed;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!isAdReady() || container == null) return;
        ATAdInfo info = new ATAdInfo(ad.optString("id"));
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(picture);
        image.setOnClickListener(v -> listener.onAdClick(info));
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(32, 16, 32, 16);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 96, 48, 0);
        skip.setOnClickListener(v -> dismiss(container, info));
        container.removeAllViews();
        container.addView(image, new FrameLayout.LayoutParams(-1, -1));
        container.addView(skip, skipParams);
        listener.onAdShow(info);
        main.postDelayed(() -> dismiss(container, info), SHOW_MILLIS);
    }

    private void dismiss(ViewGroup container, ATAdInfo info) {
        if (dismissed) return;
        dismissed = true;
        container.removeAllViews();
        listener.onAdDismiss(info);
    }
}
