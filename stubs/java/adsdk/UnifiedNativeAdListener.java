package adsdk;

/** Part of the splash and native ad SDK stand-in: a native ad loaded or not. */
public interface UnifiedNativeAdListener {
    void onADLoadFail(String message, int code);

    void onADLoadSuccess(NativeAdResponse response);
}
