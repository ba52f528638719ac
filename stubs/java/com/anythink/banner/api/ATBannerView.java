package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.ATNativeMaterial;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import stubs.ads.AdSource;

import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the AnyThink ad SDK stand-in: a banner that loads the backend's banner ad (adType 2)
 * through {@link AdSource} and shows it in the app's custom native render; no fill is reported to
 * the listener as a failure.
 */
public class ATBannerView extends FrameLayout {
    private ATBannerAdListener listener;
    private ATNativeAdCustomRender render;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setShowConfig(ATShowConfig config) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerAdListener listener) {
        this.listener = listener;
    }

    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {
        this.render = render;
    }

    public void loadAd() {
        AdSource.load(2, new AdSource.Result() {
            @Override
            public void onAd(JSONObject ad, Bitmap picture) {
                if (destroyed) return;
                ATAdInfo info = new ATAdInfo(ad.optString("id"));
                ATNativeMaterial material = new ATNativeMaterial(ad.optString("adTitle"), ad.optString("adDesc"),
                        ad.optString("adImg"), picture.getWidth(), picture.getHeight());
                View view = render == null ? null
                        : render.getMediationViewFromNativeAd(new ATNativeAdInfo(material, () -> close(info)), info);
                if (view == null) {
                    if (listener != null) listener.onBannerFailed(new AdError("4002", "nothing to render"));
                    return;
                }
                removeAllViews();
                addView(view);
                if (listener != null) {
                    listener.onBannerLoaded();
                    listener.onBannerShow(info);
                }
            }

            @Override
            public void onNoFill(String reason) {
                AdError error = new AdError("4001", reason);
                if (!destroyed && listener != null) listener.onBannerFailed(error);
            }
        });
    }

    private void close(ATAdInfo info) {
        removeAllViews();
        setVisibility(GONE);
        if (listener != null) listener.onBannerClose(info);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        listener = null;
    }
}
