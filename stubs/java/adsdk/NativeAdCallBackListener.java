package adsdk;

/** Part of the splash and native ad SDK stand-in: what happens to a shown native ad. */
public interface NativeAdCallBackListener {
    void onClickAd();

    void onDisplayAd();

    void onAdError(String message, int code);
}
