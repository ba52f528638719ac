package adsdk;

/** Part of the splash and native ad SDK stand-in: a loaded native ad. */
public interface NativeAdResponse {
}
