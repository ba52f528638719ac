/*
 * Wraps one AdInfo as a NativeResponse for the caller's own layout. The title, subtitle, source
 * and image URLs sit in binding objects. Callers attach view ids through the binding methods or
 * through proxies that fill the views themselves. recordImpression then either binds the data or,
 * for proxied parts, checks that the views exist. Clicks, shows and closes go to the container,
 * with tracker codes 1 for a long press, 0 for show and 2 for close. A proxy is used for one
 * recordImpression call and then cleared.
 */
package com.lenovo.ssp.sdk.normal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import bean.AdInfo;
import clickhandler.ViewClickListener;
import com.lenovo.ssp.base.core.ad.AbsAdContainer;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.BindDataProxy;
import com.lenovo.ssp.sdk.listener.NativeEventListener;
import com.lenovo.ssp.sdk.listener.NativeResponse;
import com.lenovo.ssp.sdk.listener.NativeUnifiedBackAdListener;

import java.util.List;

public class NativeResponseImpl implements NativeResponse {
    private AdInfo adInfo;
    private AbsAdContainer mAbstractAd;
    private TextBinding adSource;
    private TextBinding adTitle;
    private TextBinding adSub_title;
    private ImageBinding adImage;
    private NativeEventListener mEventListener;
    public boolean isClick;
    boolean isShow = true;
    private String LogoUrl;
    private int price;
    private BindDataProxy<View, String> titleBindDataProxy;
    private BindDataProxy<View[], String[]> imageBindDataProxy;

    public NativeResponseImpl(AdInfo adInfo, AbsAdContainer container, NativeEventListener l) {
        this.adInfo = adInfo;
        this.mAbstractAd = container;
        adTitle = new TextBinding(adInfo.title);
        adSub_title = new TextBinding(adInfo.subTitle);
        // The ad carries a single image URL, so urls has length 1 and at least one image view id
        // must be bound.
        adImage = new ImageBinding(this, new String[]{adInfo.imageUrl});
        this.price = adInfo.price;
        this.adSource = new TextBinding(adInfo.source);
        this.mEventListener = l;
    }

    /**
     * Action type 2 marks an ad that downloads an app.
     */
    @Override
    public boolean isDownloadApp() {
        return this.adInfo.actionType == 2;
    }

    @Override
    public void bindingTitle(int viewId) {
        this.adTitle.viewId = viewId;
    }

    @Override
    public void bindingImgUrl(int... viewIds) {
        this.adImage.viewIds = viewIds;
    }

    @Override
    public void bindingSource(int viewId) {
        this.adSource.viewId = viewId;
    }

    @Override
    public void bindingSub_title(int viewId) {
        this.adSub_title.viewId = viewId;
    }

    @Override
    public String getTitle() {
        return adTitle.text;
    }

    @Override
    public String getSource() {
        return adSource.text;
    }

    @Override
    public String[] getImageUrlList() {
        return adImage.urls;
    }

    @Override
    public String getSubTitle() {
        return adSub_title.text;
    }


    @Override
    public String getLogoUrl() {
        return adInfo.logoUrl;
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getW() {
        return adInfo.width;
    }

    @Override
    public int getH() {
        return adInfo.height;
    }

    /**
     * Handle native click
     */
    @Override
    public void handleClick(View v, boolean longPress) {
        // The click counts only when Utils.isViewCovered with a 0.5 threshold reports the view as
        // not covered. A long press also reports tracker code 1 after the click.
        if (!Utils.isViewCovered(v, 0.5f)) {
            mAbstractAd.clickAd(adInfo);
            if (longPress) {
                mAbstractAd.reportTracker(adInfo, 1);
            }
        }
    }

    @Override
    public void handleShow() {
        mAbstractAd.reportTracker(adInfo, 0);
    }

    @Override
    public void handleClose() {
        mAbstractAd.reportTracker(adInfo, 2);
    }

    public String getAdUUid() {
        return adInfo.uuid;
    }

    @Override
    public void loadImage(View view, String url) {
        // Only http and https URLs are loaded. A null view, an empty URL or any other scheme is
        // ignored without error.
        if (view != null && !TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                mAbstractAd.loadImage(view, url);
            }
        }
    }

    /**
     * 绑定数据到视图
     */
    @Override
    public void recordImpression(View convertView) {
        // With a title proxy, the proxy has already put the text into its view, so only that
        // view's presence is checked. The same split applies to images: image i loads into the
        // view at viewIds[i], and a missing view throws. The owner is this object, so images load
        // through this container.
        if(titleBindDataProxy == null)
            adTitle.bind(convertView, true);
        else {
            checkSubView(convertView,adTitle.viewId);
            titleBindDataProxy = null;
        }
        if(imageBindDataProxy == null)
        {
            ImageBinding adImage = this.adImage;
            String[] urls = adImage.urls;
            if (urls != null && urls.length > 0) {
                for (int i = 0; i < urls.length; i++) {
                    View imageView = convertView.findViewById(adImage.viewIds[i]);
                    if (imageView == null)
                        throw new RuntimeException("数据和视图不匹配");
                    adImage.owner.mAbstractAd.loadImage(imageView, urls[i]);
                }
            }
        }
        else
        {
            int[] viewIds = adImage.viewIds;
            for(int id:viewIds){
                checkSubView(convertView,id);
            }
            imageBindDataProxy = null;
        }
        // Subtitle and source are optional and are bound only when they have text and a nonzero
        // view id. The title is always bound.
        if(!TextUtils.isEmpty(adSub_title.text) && adSub_title.viewId != 0)
        adSub_title.bind(convertView, false);
        if(!TextUtils.isEmpty(adSource.text) && adSource.viewId != 0)
        adSource.bind(convertView, false);
        // viewChecked lives on the AdInfo, so the container checks views once per ad even if
        // several responses wrap it.
        if (!adInfo.viewChecked) {// 检查view合法性
            adInfo.viewChecked = true;
            mAbstractAd.checkView(convertView, adInfo);
        }
    }

    public void checkSubView(View convertView, int viewId) {
        View view = convertView.findViewById(viewId);
        if(view == null)
            throw new RuntimeException("view == null");
    }

    /**
     * Watches layout of the container through a global layout listener and gives each click view a
     * click listener with mode 1.
     */
    @Override
    public void registerUnifiedListener(Context context, final ViewGroup adContainerView, final List<View> clickViews, final NativeUnifiedBackAdListener listener){
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this,listener));
        for(View clickView:clickViews) {
            clickView.setOnClickListener(new ViewClickListener(this,listener,1));
        }
    }

    /**
     * The proxy is called at once with the title text, and the returned view's id is stored so
     * recordImpression can find that view later.
     */
    @Override
    public void setTitleBindDataProxy(BindDataProxy<View, String> titleBindDataProxy) {
        this.titleBindDataProxy = titleBindDataProxy;
        View titleView = titleBindDataProxy.BindData(adTitle.text);
        adTitle.viewId = titleView.getId();
    }

    /**
     * The proxy must return at least one view, or a RuntimeException is thrown. The ids of the
     * returned views, in order, replace any ids set by bindingImgUrl.
     */
    @Override
    public void setImageBindDataProxy(BindDataProxy<View[], String[]> imageBindDataProxy) {
        this.imageBindDataProxy = imageBindDataProxy;
        View[] imgViews = imageBindDataProxy.BindData(adImage.urls);
        if(imgViews == null || imgViews.length <= 0)
            throw new RuntimeException("绑定视图不存在");
        int[] viewIds = new int[imgViews.length];
        for(int i = 0;i<imgViews.length;i++) {
            viewIds[i] = imgViews[i].getId();
        }
        adImage.viewIds = viewIds;
    }
}
