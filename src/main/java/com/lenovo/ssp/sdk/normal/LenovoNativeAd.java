/*
 * A native ad that draws no view of its own: createAdView returns null, and loaded responses are
 * posted to a NativeResponseTask through Utils.post. requestAd stores the NativeAdListener and
 * then starts the base request with a null listener. load starts a request without changing the
 * stored listener. Errors go to an AdErrorTask on the main thread and are then reported.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Context;

import com.lenovo.ssp.base.core.common.ConstantPool;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.NativeAdListener;
import com.lenovo.ssp.sdk.listener.NativeEventListener;
import com.lenovo.ssp.sdk.listener.NativeResponse;
import errors.ErrorReporter;
import tasks.NativeResponseTask;
import tracking.TrackerReporter;

import java.util.List;

public final class LenovoNativeAd extends AbsNormalAd {
    final int mDirectionType;
    public NativeAdListener mNativeListener;

    public LenovoNativeAd(Activity act, String adId, int directionType) {
        super(act, adId, ConstantPool.AdType.NATIVE);
        mDirectionType = directionType;
        Utils.putSpInt(4);
    }

    /**
     * Initializes the reporter before sending the ad's tracker for this type; exceptions are
     * printed and swallowed.
     */
    private void reportTracker(int type) {
        try {
            if (mAd != null) {
                TrackerReporter.init();
                TrackerReporter.report(mAd.getTracker(type));
                mAd.trackers.remove(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getEcpm() {
        return mAd == null ? 0 : mAd.ecpm;
    }

    /**
     * Starts a request with whatever NativeAdListener is already set.
     */
    public void load() {
        super.requestAd(null);
    }

    @Override
    public NormalAdView createAdView(Context context) {
        return null;
    }

    @Override
    public void nativeResponseSuccess(List<NativeResponse> responses) {
        Utils.post(new NativeResponseTask(this, responses, 22));
    }

    /**
     * Closing only logs the close type; there is no view to remove.
     */
    @Override
    public void onAdClose(int closeType) {
        LogUtils.w("LenovoNativeAd   AdClose ，closeType ： " + closeType);
    }

    @Override
    public void onAdError(String msg, int errorCode) {
        Utils.runInMainThread(new AdErrorTask(this, msg, errorCode, 1));
        ErrorReporter.report();
    }


    public void requestAd(NativeAdListener lenovoAdListener) {
        mNativeListener = lenovoAdListener;
        super.requestAd(null);
    }

    public void setLenovoAdListener(NativeAdListener lenovoAdListener) {
        mNativeListener = lenovoAdListener;
    }

    @Override
    public void setNativeEventListener(NativeEventListener l) {
        mEventListener = l;
    }
}
