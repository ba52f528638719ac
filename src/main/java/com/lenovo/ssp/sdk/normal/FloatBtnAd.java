/*
 * Floating button ad that draws a 104 by 104 view with a label and a close button, and cycles
 * through the ad list from floatAdResponseSuccess. Attaching the view starts a first load or, once
 * a list has arrived, posts recycleTask after a delay. Click states and reloadable errors also
 * post that task, and detaching cancels it. Closing removes the view and its sAdIds entry.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;

import com.lenovo.ssp.base.core.common.ConstantPool.AdType;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;

import report.ErrorReporter;

import model.AdInfo;

import click.ClickAdStateListener;

import java.util.List;

/**
 * 悬浮广告业务类
 */
public class FloatBtnAd extends AbsNormalAd implements ClickAdStateListener {
    /**
     * Next index that getNextAd returns. It starts at 1 and is reset to 1 whenever index 0 is
     * returned.
     */
    private int currentPostion = 1;
    /**
     * Set once a response list arrives. It decides whether attaching the view loads an ad or posts
     * recycleTask.
     */
    private boolean isShow;
    private List<AdInfo> mAdList;
/**
 * A single task instance is reused so that removeCallbacks can cancel what postDelayed scheduled.
 */
Runnable recycleTask = new AdCallbackTask(FloatBtnAd.this,
        3);

    public FloatBtnAd(Activity activity, String slotId) {
        super(activity, slotId, AdType.FLOATAD);
        this.setTrackerTaskListener(new FloatTrackerTaskListener(this));
        setClickAdListener(this);

    }

    @Override
    public NormalAdView createAdView(Context ctx) {
        return new FloatBtnAdView(ctx);
    }




    /**
     * 得到下一个广告
     */
    final AdInfo getNextAd() {
        AdInfo info = null;
        try {
            // Example with three ads: calls return indices 1, 2, then 0 with the position reset to
            // 1, then 1, 2, 0 again. A null or empty list returns null.
            if (mAdList != null && mAdList.size() > 0) {
                if ((currentPostion) < mAdList.size()) {
                    info = mAdList.get(currentPostion++);
                } else {
                    currentPostion = 1;
                    info = mAdList.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return info;
    }


    /**
     * 悬浮广告view
     */
    public final class FloatBtnAdView extends NormalAdView {

        public FloatBtnAdView(Context context) {
            super(FloatBtnAd.this, context);

        }

        @Override
        public final int[] getViewSize() {
            return new int[]{104, 104};
        }

        @Override
        public final void onAttachedToWindow() {
            super.onAttachedToWindow();
            LogUtils.d("onAttachedToWindow");

            if (isShow) {
                // Math.max(30000L, 10000L) is 30000, so the task runs 30 seconds after the view is
                // attached again.
                Utils.postDelayed(recycleTask, Math.max(30000L, 10000L));
            } else {
                // Before any list has arrived, attaching requests an ad that shows itself once
                // ready.
                loadAndShowAd();
            }

        }

        @Override
        public final void drawView(Canvas canvas) {
            int padding = 0;
            int gravity = Gravity.RIGHT | Gravity.BOTTOM;
            String adTitle = "广告|星辰";
            int size = getSmartSize(10);
            int paddingLeft = 7;
            drawText(canvas, size, adTitle, padding, paddingLeft, gravity);

            int killSize = getSmartSize(25);
            int paddingTopRight = 0;
            drawCloseView(canvas, killSize, null, paddingTopRight, 10);
        }


        @Override
        public final void onDetachedFromWindow() {
            LogUtils.d("onDetachedFromWindow");
            // Cancelling here keeps the task from running for a view that is no longer attached.
            Utils.removeCallbacks(recycleTask);
            super.onDetachedFromWindow();

        }


    }

    @Override
    public void onAdClose(int type) {
        removeSelf();
    }

    @Override
    public void floatAdResponseSuccess(List<AdInfo> adList) {
        isShow = true;
        this.mAdList = adList;
    }

    @Override
    public void onClickAdStateChang(int state) {
        switch (state) {
            // States 2, 17 and 18 post the task after 1000 ms, states 1 and 16 cancel it, and any
            // other state does nothing.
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
        // Reloadable codes keep the ad in place: the listener hears the error directly, and the
        // task is posted after Math.max(30000L, 60000L) = 60000 ms. Other codes go through the
        // base error path, which drops the sAdIds entry and closes.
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

    private boolean canReloadAd(int errorCode) {
		// Codes 6, -1280, -2, -3 and -4 count as reloadable; all other codes do not.
		boolean canReloadAd = errorCode == 6
				|| errorCode == -1280
				|| errorCode == -2
				|| errorCode == -3
				|| errorCode == -4;

        return canReloadAd;
    }
}
