/*
 * A reward video ad whose state lives in the shared reward video manager singleton rather than in
 * this object: readiness, the loaded ad and its ecpm. loadAd installs this ad's listener on the
 * manager, where LenovoCustomView reads it when created. show hands off to the base showAd.
 */
package com.lenovo.ssp.sdk.normal;

import android.content.Context;

import com.lenovo.ssp.base.core.ad.RewardVideoAdBase;
import com.lenovo.ssp.base.utils.LenovoRewardVideoManager;
import com.lenovo.ssp.sdk.listener.RewardVideoListener;
import admodel.AdInfo;
import controller.RewardAdController;

import java.util.List;

public class LenovoRewardVideoAd extends RewardVideoAdBase {

    public LenovoRewardVideoAd(Context act, String adId, RewardVideoListener l) {
        super(act, adId, l);
    }

    /**
     * Returns 0 until the manager holds an ad.
     */
    public int getEcpm() {
        if (LenovoRewardVideoManager.getInstance().mAd == null) {
            return 0;
        }
        return LenovoRewardVideoManager.getInstance().mAd.ecpm;
    }

    public boolean isReady() {
        return LenovoRewardVideoManager.getInstance().isReady;
    }

    public void loadAd() {
        // A load is refused with code 1025 while a video is showing or when there is no
        // controller. Otherwise isReady is reset to false before the new request is sent.
        if (mAdController == null || LenovoRewardVideoManager.getInstance().isShow) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(1025, "视频播放中,请关闭后再请求下一条.");
            }
            return;
        }
        LenovoRewardVideoManager.getInstance().isReady = false;
        LenovoRewardVideoManager.getInstance().setListener(mRewardVideoListener);
        ((RewardAdController) mAdController).requestAd(mAdParameter, mErrorInfo, this);
    }

    @Override
    public void onFloatAdReach(List<AdInfo> list) {
    }

    public void show() {
        showAd();
    }
}
