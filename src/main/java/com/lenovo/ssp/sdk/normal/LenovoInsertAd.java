/*
 * An interstitial ad that shows its InsertAdView inside an AlertDialog on the caller's activity.
 * showAd requires mAdInfo.loaded and clears it, so each load allows one show. onAdViewShow opens
 * the dialog with the ad view as its content. onAdClose dismisses the dialog and removes the ad,
 * and DialogDismissListener receives the dismissal.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lenovo.ssp.base.core.common.ConstantPool;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;

public class LenovoInsertAd extends AbsNormalAd {

    private Activity mActivity;
    private AlertDialog adDialog;

    public LenovoInsertAd(Activity act, String adId) {
        super(act, adId, ConstantPool.AdType.INSERT);
        Utils.putSpInt(3);
        mActivity = act;
        adDialog = new AlertDialog.Builder(mActivity).create();
        // The dialog cannot be cancelled until onAdViewShow has put the ad view into it.
        adDialog.setCancelable(false);
        adDialog.setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * 清除广告
     */
    public void clearAd() {
        onAdClose(1);
    }

    /**
     * Rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getEcpm() {
        return mAd == null ? 0 : mAd.ecpm;
    }

    @Override
    public NormalAdView createAdView(Context context) {
        return new InsertAdView(this, context);
    }

    @Override
    public void onAdClose(int closeType) {
        // Dismisses the dialog only if it is showing. Errors while dismissing or removing are
        // printed and swallowed.
        try {
            if (adDialog != null && adDialog.isShowing()) {
                LogUtils.i(" InsertAd  onAdClose  adDialog.dismiss()");
                adDialog.dismiss();
            }
            LogUtils.i(" InsertAd  onAdClose  removeSelf");
            removeSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdViewShow() {

        // Skipped while the activity is finishing. The dialog is shown before setContentView
        // because AlertDialog installs its own layout when first shown, which would replace
        // content set earlier.
        if (mActivity != null && getAdView() != null && !mActivity.isFinishing()) {
            adDialog.show();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getAdView().getViewSize()[0], getAdView().getViewSize()[1]);
            params.gravity = Gravity.CENTER;
            adDialog.setContentView(getAdView());
            adDialog.setCancelable(true);
        }
        super.onAdViewShow();
    }

    public void showAd() {
        // Must run on the main thread; otherwise it logs and returns without telling the listener.
        // Without a completed load, the listener gets error -5.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            LogUtils.e("PLZ call InsertAd.showAd() in UI thread");
            return;
        }

        // Clearing loaded after the show means a second showAd needs another load.
        if (mAdInfo.loaded) {
            mAdInfo.pendingShow = false;
            mAd.showResult = getAdView().showAdView();
            checkView();
            mAdInfo.loaded = false;
        } else {
            if (mAdListener != null) {
                mAdListener.onAdError("请先调用InsertAd.loadAd()", -5);
            }
        }
    }
}
