package com.anythink.core.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the AnyThink ad SDK stand-in: the material of a native ad, an image ad made from one
 * entry of the backend's ad list (title, description, picture); what a picture ad has not is empty.
 */
public class ATNativeMaterial {
    private final String title;
    private final String descriptionText;
    private final String mainImageUrl;
    private final int mainImageWidth;
    private final int mainImageHeight;

    public ATNativeMaterial(String title, String descriptionText, String mainImageUrl, int mainImageWidth, int mainImageHeight) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.mainImageUrl = mainImageUrl;
        this.mainImageWidth = mainImageWidth;
        this.mainImageHeight = mainImageHeight;
    }

    /** "2" is an image ad, "1" a video one. */
    public String getAdType() {
        return "2";
    }

    /** 1 is a feed ad. */
    public int getNativeType() {
        return 1;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public int getMainImageWidth() {
        return mainImageWidth;
    }

    public int getMainImageHeight() {
        return mainImageHeight;
    }

    public List<String> getImageUrlList() {
        return Collections.singletonList(mainImageUrl);
    }

    /** A picture ad has no media view of its own. */
    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public View getAdMediaView() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public double getVideoDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getVideoUrl() {
        return "";
    }

    public double getAppPrice() {
        return 0;
    }

    public int getAppCommentNum() {
        return 0;
    }

    public String getCallToActionText() {
        return "";
    }

    public Double getStarRating() {
        return 0.0;
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getAdFrom() {
        return "";
    }

    public Map<String, Object> getNetworkInfoMap() {
        return Collections.emptyMap();
    }

    public Object getAdAppInfo() {
        return null;
    }

    public int getNativeAdInteractionType() {
        return 0;
    }

    public String getAdvertiserName() {
        return "";
    }

    public Object getNativeCustomVideo() {
        return null;
    }

    public Object getAdLogo() {
        return null;
    }

    public int getNativeExpressWidth() {
        return 0;
    }

    public int getNativeExpressHeight() {
        return 0;
    }
}
