/*
 * Loads and caches ad configuration and shows one native ad inside a caller's container. Server
 * responses reach do_getAdList and do_splashAndNativeInfo through BaseReqEnd's name-based
 * dispatch, and both write JSON into preferences that getLocalAd and loadAD later read back.
 * loadAD stores the context, container and callback in fields of the single shared instance, and
 * the three listener fields read those fields when the ad SDK calls back. loadAD must therefore
 * run before any listener fires, and a later loadAD replaces what an earlier one set. destroy
 * stops the loaded ad's timers and releases its interaction data.
 */
package com.beltenor.omnienjoy.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltenor.common.L;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.callBack.ADCallBack;
import com.beltenor.omnienjoy.entity.ADState;
import com.beltenor.omnienjoy.entity.AdDataEntity;
import com.beltenor.omnienjoy.entity.BaseRequest;
import com.beltenor.omnienjoy.entity.LocalAdEntity;
import com.beltenor.omnienjoy.entity.QueryADEntity;
import com.beltenor.omnienjoy.net.ApiConstants;
import com.beltenor.omnienjoy.net.Msg;
import com.beltenor.omnienjoy.net.Req;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adloader.NativeAd;
import adsdk.NativeAdCallBackListener;
import adsdk.NativeAdData;
import adsdk.NativeAdResponse;
import adsdk.NativeVideoListener;
import adsdk.UnifiedNativeAdListener;
import interaction.InteractData;

public class ADCacheUtil extends BaseReqEnd {
    private static ADCacheUtil instance;
    private Context mContext;
    private RelativeLayout layoutAD;
    private ADCallBack onADCallBack;
    private FrameLayout adContainer;
    private ImageView ivAd;
    /**
     * Set by each getLocalAd call and read by do_getAdList, so a refresh answer goes to the most
     * recent caller.
     */
    private OnAdListCallback onAdListCallback;

    private String TAG = "ADCacheUtil";

    /**
     * Created by loadAD when a native slot is stored, and cleaned up by destroy.
     */
    private NativeAd lenovoNativeAd = null;

    public void getLocalAd(Context context, OnAdListCallback onAdListCallback) {
        getLocalAd(context, false, onAdListCallback);
    }

    /**
     * Answers at once from the cached list, then, if quest is true, asks the server, so the
     * callback can fire twice: first with the stored copy, then with the fresh one from
     * do_getAdList. With nothing cached the first answer is null. The context must be an Activity
     * when quest is true, because it is cast for Req.reqApi.
     */
    public void getLocalAd(Context context, boolean quest, OnAdListCallback onAdListCallback) {
        this.onAdListCallback = onAdListCallback;
        String localAdList = PreferenceUtils.INSTANCE.getString("local_ad_list", "");
        if (TextUtils.isEmpty(localAdList)) {
            if(onAdListCallback!=null) {
                onAdListCallback.adList(null);
            }
        } else {
            // The TypeToken lets Gson build LocalAdEntity elements instead of generic maps.
            ArrayList<LocalAdEntity> arrayList = new Gson().fromJson(localAdList, new TypeToken<List<LocalAdEntity>>() {
            }.getType());
            if(onAdListCallback!=null) {
                onAdListCallback.adList(arrayList);
            }
        }
        if (quest) {
            Map<String, String> getAdListMap = new HashMap<>();
            BaseRequest s = new BaseRequest();
            s.setData(getAdListMap);
            String json = new Gson().toJson(s);
            L.e(TAG, "QueryADEntity json=" + json);
            // The name getAdList makes BaseReqEnd call do_getAdList with the response.
            Req.reqApi(ApiConstants.adList, "getAdList", this, json, ((Activity) context));
        }
    }

    /**
     * Receives the SDK's load result; the success branch builds the ad view inside adContainer, so
     * loadAD must have set mContext, adContainer and onADCallBack first.
     */
    private final UnifiedNativeAdListener lenovoUnifiedNativeAdListener = new UnifiedNativeAdListener() {
        @Override
        public void onADLoadFail(String p0, int p1) {
            // Each SDK event reports a fixed action code to CollectUtil before logging.
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1008.name());
            L.e(TAG, "onADLoadFail p0=" + p0);
            onADCallBack.onFail();
        }

        @Override
        public void onADLoadSuccess(NativeAdResponse response) {
            // The response is cast to NativeAdData to reach its fields; the same cast is repeated
            // below for each listener.
            NativeAdData response1 = (NativeAdData) response;
            L.e(TAG, "onADLoadSuccess response= " + response1.materialType + ",title=" + response1.title + ",VideoView=" + response1.videoView);
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1007.name());
            try {
                View inflate = View.inflate(mContext, R.layout.item_unified_native, null);
                FrameLayout frameLayout = inflate.findViewById(R.id.frameLayout);
                ImageView imageMask = inflate.findViewById(R.id.image_native);
                TextView title = (CustomMediumTextView) inflate.findViewById(R.id.tvAdTitle);
                TextView description = (CustomMediumTextView) inflate.findViewById(R.id.tvAdHint);
                ViewGroup holderView = response1.holderView;
                title.setText(response1.title);
                description.setText(response1.description);

                // The inflated layout replaces whatever the holder view held, and the holder then
                // replaces anything in adContainer, so repeated loads show only the newest ad.
                holderView.removeAllViews();
                holderView.addView(inflate);
                frameLayout.removeAllViews();
                if (response1.videoView != null) {
                    frameLayout.addView(response1.videoView);
                }
                // 将广告视图加入容器并注册交互回调
                adContainer.removeAllViews();
                adContainer.addView(holderView);
                // Only the holder view is registered for clicks, so a tap anywhere on the ad
                // counts.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(holderView);
                InteractData interactData = response1.interactData;
                if (interactData != null) {
                    interactData.registerViews(mContext, clickViews);
                }
                Context mContext = ADCacheUtil.this.mContext;

                NativeAdCallBackListener lenovoNativeAdCallBackListener = ADCacheUtil.this.lenovoNativeAdCallBackListener;
                NativeAdData response2 = (NativeAdData) response;
                InteractData lenovoInteractionData = response2.interactData;
                if (lenovoInteractionData != null) {
                    // Clicks, displays and ad errors from this ad go to the callback listener
                    // field, and video events to the video listener field.
                    lenovoInteractionData.setNativeAdCallBackListener(lenovoNativeAdCallBackListener);

                }

                NativeVideoListener lenovoNativeVideoADListener = ADCacheUtil.this.nativeVideoListener;
                InteractData lenovoInteractionData1 = ((NativeAdData) response).interactData;
                if (lenovoInteractionData1 != null) {
                    lenovoInteractionData1.setVideoListener(lenovoNativeVideoADListener);
                }

                // Success is reported after the views are attached but before the image starts
                // loading, so the caller hears of success even if the image later fails.
                onADCallBack.onSuccess();

                // materialType picks the layout: 2 and 3 hide the video frame and show an image, 1
                // shows the video frame, and any other value only logs. For 2 the first imageList
                // entry wins and imageUrl is the fallback; for 3 only imageList is used.
                if (response1.materialType == 2) {
                    L.e(TAG, "onADLoadSuccess response 111  =" + response1.materialType);
                    frameLayout.setVisibility(View.GONE);
                    imageMask.setVisibility(View.VISIBLE);
                    // Example: with an empty imageList and a non-empty imageUrl, Glide loads
                    // imageUrl and shows ic_empty_ad until it arrives.
                    if (response1.imageList.size() > 0) {
                        Glide.with(mContext).load(response1.imageList.get(0)).into(imageMask);
                    } else if (!TextUtils.isEmpty(response1.imageUrl)) {
                        Glide.with(mContext).load(response1.imageUrl).placeholder(R.mipmap.ic_empty_ad).into(imageMask);
                    }
                } else if (response1.materialType == 3) {
                    frameLayout.setVisibility(View.GONE);
                    imageMask.setVisibility(View.VISIBLE);
                    L.e(TAG, "onADLoadSuccess response 222  =" + response1.materialType);
                    if (response1.imageList.size() > 0) {
                        Glide.with(mContext).load(response1.imageList.get(0)).placeholder(R.mipmap.ic_empty_ad).into(imageMask);
                    }
                } else if (response1.materialType == 1) {
                    frameLayout.setVisibility(View.VISIBLE);
                    imageMask.setVisibility(View.GONE);
                    L.e(TAG, "onADLoadSuccess response  3333 =" + response1.imageList.size() + " response?.materialType=" + response1.materialType + ",videoUrl= " + response1.videoUrl + ",imgUrl=" + response1.imageUrl);
                } else {
                    L.e(TAG, "onADLoadSuccess response 4444  =" + response1.materialType);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Handles interaction events for the loaded ad; only an ad error reaches onADCallBack, as a
     * fail.
     */
    private final NativeAdCallBackListener lenovoNativeAdCallBackListener = new NativeAdCallBackListener() {
        @Override
        public void onClickAd() {
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1010.name());
            L.e(TAG, "onClickAd");
        }

        @Override
        public void onDisplayAd() {
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1007.name());
            L.e(TAG, "onDisplayAd");
        }

        @Override
        public void onAdError(String s, int i) {
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1008.name());
            L.e(TAG, "onAdError s=" + s);
            onADCallBack.onFail();
        }
    };

    /**
     * Video events: an error reports a fail to onADCallBack, ready reports AD1009, and start,
     * pause and complete only log.
     */
    private final NativeVideoListener nativeVideoListener = new NativeVideoListener() {
        @Override
        public void onVideoError(int i, String s) {
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1008.name());
            L.e(TAG, "onVideoError =" + s);
            onADCallBack.onFail();
        }

        @Override
        public void onVideoReady(long l) {
            CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1009.name());
            L.e(TAG, "onVideoReady =" + l);
        }

        @Override
        public void onVideoStart() {
            L.e(TAG, "onVideoStart ");
        }

        @Override
        public void onVideoPause() {
            L.e(TAG, "onVideoPause ");
        }

        @Override
        public void onVideoComplete() {

            L.e(TAG, "onVideoComplete");
        }
    };

    private ADCacheUtil() {
    }

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ADCacheUtil getInstance() {
        if (instance == null) {
            synchronized (ADCacheUtil.class) {
                if (instance == null) {
                    instance = new ADCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * When no ad was loaded it only reports AD1011. Otherwise it cancels and clears the ad's timer
     * and timer task and releases every stored InteractData; the ad object itself stays assigned
     * until the next loadAD replaces it.
     */
    public void destroy() {
        CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1011.name());
        if (lenovoNativeAd != null) {
            if (lenovoNativeAd.timer != null) {
                lenovoNativeAd.timer.cancel();
                lenovoNativeAd.timer = null;
            }
            if (lenovoNativeAd.timerTask != null) {
                lenovoNativeAd.timerTask.cancel();
                lenovoNativeAd.timerTask = null;
            }
            if (lenovoNativeAd.interactDataMap != null) {
                for (Map.Entry<String, InteractData> entry : lenovoNativeAd.interactDataMap.entrySet()) {
                    entry.getValue().release();
                }
            }
        }
    }

    /**
     * Handles the getAdList response: on code 200 it caches the data as JSON under local_ad_list,
     * the key getLocalAd reads, and passes the parsed list to the last registered callback; any
     * other code passes null.
     */
    public void do_getAdList(Msg m) {
        if (m.code == 200) {
            // m.data is turned back into JSON so it can be both stored as text and parsed into
            // typed LocalAdEntity objects.
            String s = new Gson().toJson(m.data);
            L.d(TAG, "getAdList response jsonObject:" + s);
            PreferenceUtils.INSTANCE.applyString("local_ad_list", s);
            ArrayList<LocalAdEntity> arrayList = new Gson().fromJson(s, new TypeToken<List<LocalAdEntity>>() {
            }.getType());
            L.d(TAG, "getAdList response size=" + arrayList.size());
            if(onAdListCallback!=null) {
                onAdListCallback.adList(arrayList);
            }
        }else{
            if(onAdListCallback!=null) {
                onAdListCallback.adList(null);
            }
        }
    }

    /**
     * Handles the getAdvertisingInfo response: when isOk, an entry whose slot type equals the
     * SPLASH ordinal is stored under save_splash_ad_info and one matching NATIVE under
     * save_native_ad_info. Other types are skipped, and a later entry of the same type overwrites
     * an earlier one; entries of types SPLASH, NATIVE, NATIVE leave the last NATIVE entry stored.
     */
    public void do_splashAndNativeInfo(Msg m) {
        L.e(TAG, "msg=" + new Gson().toJson(m.data));
        if (m.isOk()) {
            String s = new Gson().toJson(m.data);
            ArrayList<AdDataEntity> arrayList = new Gson().fromJson(s, new TypeToken<List<AdDataEntity>>() {
            }.getType());
            L.e(TAG, "arrayList.size = " + arrayList.size());
            for (int i = 0; i < arrayList.size(); i++) {
                AdDataEntity adDataEntity = arrayList.get(i);
                if (adDataEntity.getSlotType() == ADState.SPLASH.ordinal()) {
                    PreferenceUtils.INSTANCE.applyString("save_splash_ad_info", new Gson().toJson(adDataEntity));
                } else if (adDataEntity.getSlotType() == ADState.NATIVE.ordinal()) {
                    PreferenceUtils.INSTANCE.applyString("save_native_ad_info", new Gson().toJson(adDataEntity));
                }
            }
        }
    }

    public interface OnAdListCallback {
        void adList(ArrayList<LocalAdEntity> ln);
    }

    /**
     * Uppercases both the manufacturer and two fixed substrings, so the match ignores case; it
     * returns false when the manufacturer contains either one.
     */
    public boolean isShowAD() {
        return !Build.MANUFACTURER.toUpperCase().contains("lenovo".toUpperCase()) && !Build.MANUFACTURER.toUpperCase().contains("moto".toUpperCase());
    }

    /**
     * Keeps the given views and callback for the listeners, then, if do_splashAndNativeInfo stored
     * a native slot, creates an ad for that slot id and starts loading. Without a stored slot
     * nothing loads on this call, but the info request at the end still runs, so a later call can
     * load. The context must be an Activity; the cast inside the try is caught, the one in
     * onSplashInfo is not.
     */
    public void loadAD(Context context, FrameLayout adContainer, RelativeLayout layoutAD, ADCallBack onADCallBack) {
        this.mContext = context;
        this.layoutAD = layoutAD;
        this.adContainer = adContainer;
        this.onADCallBack = onADCallBack;

        String adInitInfo = PreferenceUtils.INSTANCE.getString("save_native_ad_info", "");
        L.e(TAG, "loadAD adInitInfo=" + adInitInfo);
        if (TextUtils.isEmpty(adInitInfo)) {
        } else {
            AdDataEntity adDataEntity = new Gson().fromJson(adInitInfo, AdDataEntity.class);
            try {
                // Exceptions from creating or loading the ad are caught and dropped, so the info
                // refresh below still runs.
                CollectUtil.Companion.getInstance().ADTrack("show",CollectUtil.AdvertisementAction.AD1006.name());
                lenovoNativeAd = new NativeAd((Activity) context, adDataEntity.getSlotId(), lenovoUnifiedNativeAdListener);
                lenovoNativeAd.loadAd();
            } catch (Exception e) {
            }
        }
        ADCacheUtil.getInstance().onSplashInfo(context);
    }
    /**
     * Requests ad slot info with slot_type set to an empty string; the name splashAndNativeInfo
     * routes the answer to do_splashAndNativeInfo.
     */
    public void onSplashInfo(Context context) {
        BaseRequest s = new BaseRequest();
        QueryADEntity queryADEntity = new QueryADEntity();
        queryADEntity.setSlot_type("");
        s.setData(queryADEntity);

        String json = new Gson().toJson(s);

        L.e(TAG, "QueryADEntity json=" + json);
        Req.reqApi(ApiConstants.getAdvertisingInfo, "splashAndNativeInfo", this, json, ((Activity) context));
    }
}
