/*
 * Static entry points that create and start insert, banner and splash ads. Each call first throws
 * a RuntimeException if AdManager was not initialized. It then checks its arguments, logging and
 * returning early when one is null or empty. Only the class-based splash call reports error -1281
 * to the listener on bad arguments. That same call still schedules the switch to the follow-up
 * activity.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.AdManager;
import com.lenovo.ssp.sdk.listener.AdListener;

import task.NativeResponseTask;

/**
 * 应用内广告接口 包含闪屏、插屏、横幅
 *
 */

public final class NormalAdManager {
    /**
     *  展示插屏广告
     * @param posID 广告位id
     * @param adListener 广告监听
     */
    public static void showInsertAdView(Activity context, String posID,
                                        AdListener adListener) {
        // Initialization is checked before the arguments, so a missing init throws even when the
        // arguments are valid.
        checkAdInit();
        if (context == null || TextUtils.isEmpty(posID)) {
            LogUtils.e("参数中有空参！");
            return ;
        }

        AbsNormalAd bannerAd = new LenovoInsertAd(context, posID);
        bannerAd.setLenovoAdListener(adListener);
        bannerAd.loadAndShowAd();
    }

    /**
     * 展示横幅广告
     * @param posID  广告位id.
     * @param adListener  广告监听
     */
    public static void showBanner(Activity context,String posID,int gravity,AdListener adListener) {
        // The banner view goes into the activity's content as a wrap-content frame child placed by
        // the given gravity, so it sits on top of the existing layout.
        checkAdInit();
        if (context == null || TextUtils.isEmpty(posID)) {
            LogUtils.e("参数中有空参！");
            return;
        }

        LenovoBannerAd bannerAd = new LenovoBannerAd(context,posID);
        bannerAd.setLenovoAdListener(adListener);
        NormalAdView adView = (NormalAdView)bannerAd.getAdView();
        ViewGroup.LayoutParams LayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) LayParams).gravity = gravity;
        context.addContentView(adView,LayParams);
    }

    private static void checkAdInit() {
        if(!AdManager.isAdInit())
            throw new RuntimeException("AdManager.init() not call");
    }

    /**
     * 显示开屏广告
     * @param activity 当前Activity
     * @param posID 广告位ID
     * @param loopClazz 忽略直接监听跳转的Activity，如MainActivity.class
     * @param adListener 事件监听
     */
    public static void showSplashAd(Activity activity, Class loopClazz, String posID, AdListener adListener) {
        // With bad arguments the listener gets -1281, and the follow-up activity is still started
        // 2 seconds later, if a class was given, so startup is not stuck on the splash screen.
        checkAdInit();
        if (activity == null || TextUtils.isEmpty(posID)) {
            LogUtils.e("参数中有空参！");
            if (adListener != null) adListener.onAdError("参数中有空参！", -1281);
            loopActivity(activity, loopClazz);
            return ;
        }
        LenovoSplashAd ad = new LenovoSplashAd(activity, loopClazz, posID);
        ad.setLenovoAdListener(adListener);
        ad.loadAndShowAd();
    }

    /**
     * 显示开屏广告
     * @param activity 当前Activity
     * @param ad 开屏广告
     * @param adListener 事件监听
     */
    public static void showSplashAd(Activity activity, LenovoSplashAd ad, AdListener adListener) {
        // The ad already holds its follow-up intent, so on bad arguments this overload only
        // reports -1281 and does not jump.
        checkAdInit();
        if (activity == null || ad == null) {
            LogUtils.e("参数中有空参！");
            if (adListener != null) adListener.onAdError("参数中有空参！", -1281);
            return ;
        }

        ad.setLenovoAdListener(adListener);
        ad.loadAndShowAd();
    }

    private static void loopActivity(Activity activity, Class loop) {
        if (activity == null || loop == null) return;
        Intent intent = new Intent(activity, loop);
        loopActivity(activity, intent);
    }

    private static void loopActivity(Activity activity, Intent intent) {
        if (activity == null || intent == null) return;
        // The switch runs as a NativeResponseTask with code 24, posted 2000 ms later.
        Utils.postDelayed(new NativeResponseTask(activity, intent, 24, 0), 2000);
    }
}
