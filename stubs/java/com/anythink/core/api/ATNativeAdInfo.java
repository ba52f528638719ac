package com.anythink.core.api;

import android.view.View;

/**
 * Part of the AnyThink ad SDK stand-in: a native ad's material, and the views the app registers
 * for it with {@link #prepare}; a click on the registered close view closes the ad.
 */
public class ATNativeAdInfo {
    private final ATNativeMaterial material;
    private final Runnable onClose;

    public ATNativeAdInfo(ATNativeMaterial material, Runnable onClose) {
        this.material = material;
        this.onClose = onClose;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void prepare(AdPrepareInfo info) {
        if (info.closeView != null) {
            info.closeView.setOnClickListener(v -> onClose.run());
        }
    }

    public static class AdPrepareInfo {
        private View titleView;
        private View descView;
        private View iconView;
        private View mainImageView;
        private View closeView;

        public void setTitleView(View view) {
            titleView = view;
        }

        public void setDescView(View view) {
            descView = view;
        }

        public void setIconView(View view) {
            iconView = view;
        }

        public View getMainImageView() {
            return mainImageView;
        }

        public void setMainImageView(View view) {
            mainImageView = view;
        }

        public View getCloseView() {
            return closeView;
        }

        public void setCloseView(View view) {
            closeView = view;
        }
    }
}
