package adlistener;

/**
 * Part of the stand-in for the splash and native ad SDK that SplashAdActivity and ADCacheUtil use
 * (not served by any registry): what happens to a splash ad.
 */
public interface SplashAdListener {
    void onLoadAd();

    void onAdError(String message, int code);

    void onDisplayAd();

    void onClickAd();

    void onCloseAd();

    void onAdSkip();
}
