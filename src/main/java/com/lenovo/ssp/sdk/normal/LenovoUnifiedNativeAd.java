/*
 * Native ad container that returns data instead of a view. Requests go through the base class with
 * a null listener, and results come back asynchronously. Successful responses are posted as a
 * NativeResponseTask with code 23, and errors are posted to the main thread as an AdCallbackTask
 * with code 6 and also reported. Callers receive results through the listener fields that
 * requestAd and setLenovoAdListener set.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Context;

import com.lenovo.ssp.base.core.common.ConstantPool.AdType;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.NativeAdListener;
import com.lenovo.ssp.sdk.listener.NativeEventListener;
import com.lenovo.ssp.sdk.listener.NativeResponse;
import com.lenovo.ssp.sdk.listener.NativeUnifiedAdListener;

import errorreport.ErrorReporter;
import task.NativeResponseTask;
import tracker.TrackerReporter;

import java.util.List;

public final class LenovoUnifiedNativeAd extends AbsNormalAd {

    public LenovoUnifiedNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, AdType.NATIVE);
        mDirectionType = 1;
        Utils.putSpInt(4);
    }
    /**
     * Always 1, fixed in the constructor.
     */
    final int mDirectionType;

    public NativeUnifiedAdListener mNativeUnifiedListener;
    public NativeAdListener mNativeListener;

    /**
     * 拉取广告请求
     */
    public final void load() {
        super.requestAd(null);
    }

    /**
     * 拉取广告请求
     */
    public final void requestAd(NativeAdListener l) {
        // The listener is kept in the field and the base request gets null, so callbacks reach the
        // caller only through this field.
        this.mNativeListener = l;
        super.requestAd(null);
    }

    /**
     * Null because the caller renders native ads from the response data.
     */
    @Override
    public final NormalAdView createAdView(Context context) {
        return null;
    }

    @Override
    public final void onAdError(String msg, int code) {
        Utils.runInMainThread(new AdCallbackTask(this, 6));
        ErrorReporter.report();
    }


    @Override
    public final void onAdClose(int closeType) {
        LogUtils.w("LenovoUnifiedNativeAd   AdClose ，closeType ： " + closeType);
    }


    /**
     * Posts delivery of the response list to the listeners as a task with code 23 instead of
     * calling them here.
     */
    @Override
    public final void nativeResponseSuccess(List<NativeResponse> vList) {
        Utils.post(new NativeResponseTask(this, vList, 23));
    }

    /**
     * 获得原生广告的ecpm,注意只有在成功返回广告之后，才能获得该返回值
     * @return ecpm
     */
    public final int getEcpm() {
        if(mAd == null)
            return 0;
        return mAd.price;
    }

    /**
     * 原生广告监听
     */
    public final void setLenovoAdListener(NativeUnifiedAdListener l) {
        this.mNativeUnifiedListener = l;
    }

    @Override
    public final void setNativeEventListener(NativeEventListener l) {
        this.mEventListener = l;
    }

    /**
     * Any exception while reporting is caught and printed, so tracking failures never reach the
     * caller.
     */
    private void reportTracker(int type) {
        try {
            if (mAd != null) {
                TrackerReporter.init();
                TrackerReporter.report(mAd.getTrackerUrl(type));
                mAd.trackers.remove(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
