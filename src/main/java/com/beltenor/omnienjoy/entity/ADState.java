package com.beltenor.omnienjoy.entity;

/**
 * Ad kinds; ordinal and name() both shift if constants are reordered or renamed.
 */
public enum ADState {
    BANNER,          // 横幅广告 (Banner)
    INTERSTITIAL,    // 插屏广告 (Interstitial)
    SPLASH,          // 开屏广告 (Splash)
    NATIVE,          // 原生广告 (Native)
    VIDEO,           // 视频贴片广告 (Video)
}
