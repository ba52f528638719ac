package adsdk;

/** Part of the splash and native ad SDK stand-in: a native video ad's playback. */
public interface NativeVideoListener {
    void onVideoError(int code, String message);

    void onVideoReady(long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
