/*
 * Banner ad whose view spans the screen width and takes 0.16 of that width as its height. A single
 * recycleTask is posted after the refresh interval, after some click states and after reloadable
 * errors. It is cancelled on detach and on other click states. Closing removes the view and its
 * sAdIds entry, and getEcpm reports the loaded ad's value.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;

import com.lenovo.ssp.base.core.common.ConstantPool.AdType;
import com.lenovo.ssp.base.utils.Utils;

import report.ErrorReporter;

import click.ClickAdStateListener;

/**
 * Banner广告 直接对外的类
 */
public class LenovoBannerAd extends AbsNormalAd implements ClickAdStateListener {

    /**
     * One shared task instance, so the same reference can be both posted and cancelled.
     */
    private Runnable recycleTask = new AdCallbackTask(this, 4);

    public LenovoBannerAd(Activity activity, String slotId) {
        super(activity, slotId, AdType.BANNER);
        Utils.putSpInt(1);
        setClickAdListener(this);
    }



    /**
     * 设置广告刷新时间
     *
     * @param second 秒(最小30s,最大120s)
     */
    public void setRefresh(int second) {
        // Values outside 30 to 120 are ignored. An accepted value schedules a refresh after
        // `second` seconds.
        if (second >= 30 && second <= 120) {
            // Example: second = 60 gives 60 * 1000L = 60000 ms, and the long literal keeps the
            // product in long arithmetic.
            Utils.postDelayed(
                    recycleTask,
                    second * 1000L);
        }
    }

    @Override
    public NormalAdView createAdView(Context cx) {
        return new BannerAdView(cx);
    }

    /**
     * 设置广告关闭按钮
     *
     * @param visible 是否显示
     */
    public void setCloseBtnVisible(boolean visible) {
        getAdView().setCloseBtnVisible(visible);
    }

    /**
     * adView有可能被其他视图占用,建议切换不同的Banner时 调用此方法
     */
    public void release() {
        // Only the child views are removed; the view itself and the ad state stay.
        getAdView().removeAllViews();
    }

    /**
     * 获取ecpm
     *
     * @return ecpm
     */
    public int getEcpm() {
        // Returns 0 before any ad has been loaded.
        if (mAd == null) {
            return 0;
        } else {
            return mAd.ecpm;
        }
    }

    /**
     * Banner广告显示View  重写了 onAttachedToWindow,onDetachedFromWindow
     */
    public final class BannerAdView extends NormalAdView {

        private final static double SCAL_HEIGHT = 0.16;

        public BannerAdView(Context context) {
            super(LenovoBannerAd.this, context);

        }


        /**
         * 获取View的尺寸大小
         */
        @Override
        public final int[] getViewSize() {
            // Example: a width of 1080 gives 1080 * 0.16 = 172.8, which the cast truncates to 172,
            // so the result is {1080, 172}.
            return new int[]{screenSizes[0],
                    (int) (screenSizes[0] * SCAL_HEIGHT)};
        }

        @Override
        public final void onAttachedToWindow() {
            super.onAttachedToWindow();

        }

        /**
         * 释放资源
         */
        @Override
        public final void onDetachedFromWindow() {
            // Any pending refresh is cancelled before the superclass detach runs.
            Utils.removeCallbacks(recycleTask);
            super.onDetachedFromWindow();
        }

        /**
         * 子类负责绘制 banner UI 广告关闭按钮 可隐藏 增加Logo可隐藏
         */
        @Override
        public final void drawView(Canvas canvas) {
            String lenovoLogoName = "广告";
            // A custom label from the ad replaces the default "广告" text.
            if (mAd.hasCustomLabel) {
                lenovoLogoName = mAd.label;
            }
            // The close button size (30) and the label size (14), with their offsets, are all
            // scaled through getSmartSize.
            drawCloseView(canvas, getSmartSize(30), null, getSmartSize(8));
            drawLenovoLogo(canvas, getSmartSize(14), lenovoLogoName, getSmartSize(5),
                    getSmartSize(10), (Gravity.RIGHT | Gravity.BOTTOM));
        }
    }


    @Override
    public void onClickAdStateChang(int state) {
        switch (state) {

            // States 2, 17 and 18 post recycleTask after 1000 ms, states 1 and 16 cancel it, and
            // any other state is ignored.
            case 2:
                Utils.postDelayed(recycleTask,
                        1000);
                break;
            case 17:
            case 18:
                Utils.postDelayed(recycleTask,
                        1000);
                break;
            case 1:
            case 16:
                Utils.removeCallbacks(recycleTask);
                break;
        }

    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
        // Reloadable codes notify the listener directly and post recycleTask after
        // Math.max(30000L, 60000L) = 60000 ms. Other codes take the base path, which removes the
        // sAdIds entry and closes without a close callback.
        boolean canReloadAd = canReloadAd(errorCode);
        if (!canReloadAd) {
            super.onAdError(errorMsg, errorCode);
        } else {
            if (mAdListener != null) {
                mAdListener.onAdError(errorMsg, errorCode);
            }
            Utils.postDelayed(recycleTask,
                    Math.max(30000L, 60000L));
            ErrorReporter.report();
        }
    }

    @Override
    public void onAdClose(int type) {
        // Every close type removes the view and the slot entry.
        removeSelf();
    }

    private boolean canReloadAd(int errorCode) {
		// Only codes 6, -1280, -2, -3 and -4 allow a reload.
		boolean canReloadAd = errorCode == 6
				|| errorCode == -1280
				|| errorCode == -2
				|| errorCode == -3
				|| errorCode == -4;

		return canReloadAd;
    }
}
