/*
 * Shared base for the non-native ad types. It passes the stored app id into BaseAd, tracks each
 * instance's slot id in sAdIds while a request is open, and forwards ready, show, error and close
 * events to an optional AdListener.
 */
package com.lenovo.ssp.sdk.normal;

import android.content.Context;
import android.util.SparseArray;

import com.lenovo.ssp.base.core.ad.BaseAd;
import com.lenovo.ssp.base.core.common.ConstantPool.AdType;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.AdListener;

import report.ErrorReporter;

/**
 * 普通广告抽象基类
 */
public abstract class AbsNormalAd extends BaseAd {

    /**
     * Maps an instance's hashCode to its slot id. requestAd fills it, and removeSelf and onAdError
     * remove that instance's entry.
     */
    static SparseArray<String> sAdIds = new SparseArray<>();

    AdListener mAdListener;

    public AbsNormalAd(Context context, String adSlotId, AdType adType) {
        super(context, com.bumptech.glide.d.m, com.bumptech.glide.d.X(), adSlotId, adType);
    }


    /**
     * A null listener is ignored, so an existing listener can't be cleared this way.
     */
    public void setLenovoAdListener(AdListener adListener) {
        if (adListener != null) {
            this.mAdListener = adListener;
        }
    }

    public void loadAd() {
        mAdInfo.autoShow = false;
        requestAd(getAdView().getViewSize());

    }
    public void removeSelf() {
        Utils.removeSelf(getAdView());
        // 移除其中一个ID
        sAdIds.remove(hashCode());
    }

    public boolean isAdReady() {
        return mAdInfo.ready;
    }

    public void loadAndShowAd() {
        mAdInfo.autoShow = true;
        requestAd(getAdView().getViewSize());

    }

    @Override
    public void onAdReady() {
        // With no listener, readyTime is not recorded and no callback is posted.
        if (mAdListener == null) {
            return;
        }
        mAd.readyTime = System.currentTimeMillis();
        Utils.post(new AdCallbackTask(this, 0));

    }

    @Override
    public void onAdViewShow() {

        LogUtils.i("start call onDisplayAd() " + LogUtils.formatDate(System.currentTimeMillis()));
        LogUtils.d("广告展示");
        if (mAdListener != null) {
            mAdListener.onDisplayAd();
        }
    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
        AbsNormalAd.sAdIds.remove(hashCode());
        Utils.runInMainThread(new AdErrorTask(this, errorMsg, errorCode, 0));
        // Type 4 keeps onCloseAd from calling the listener, so an error gives the listener no
        // close callback.
        onCloseAd(4);
        ErrorReporter.report();
        LogUtils.e(errorMsg);
    }

    @Override
    public void requestAd(int[] screenSize) {
        // A request for a slot id already in sAdIds is only logged. The request still goes on, and
        // a second entry is added under this instance's hashCode.
        if (sAdIds.indexOfValue(mAdParameter.slotId) != -1) {
            LogUtils.d("一个adSlotId 只支持一个广告位");
        }
        if (mAdParameter.adType != AdType.NATIVE) {
            sAdIds.put(hashCode(), mAdParameter.slotId); //原生不需要限制数量
        }
        super.requestAd(screenSize);
    }

    @Override
    public void onCloseAd(int type) {
        if (mAdListener != null) {
            // 4 表示因出错而关闭，不回调
            if (type != 4) {
                mAdListener.onCloseAd();
            }
        }
    }




}
