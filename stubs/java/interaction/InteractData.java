package interaction;

import android.content.Context;
import android.view.View;

import java.util.List;

import adsdk.NativeAdCallBackListener;
import adsdk.NativeVideoListener;

/**
 * Part of the splash and native ad SDK stand-in: a shown native ad's clicks. A click on a
 * registered view is reported as an ad click.
 */
public class InteractData {
    private NativeAdCallBackListener listener;
    private List<View> views;

    public void registerViews(Context context, List<View> clickViews) {
        views = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onClickAd();
            });
        }
    }

    public void setNativeAdCallBackListener(NativeAdCallBackListener listener) {
        this.listener = listener;
        if (listener != null) listener.onDisplayAd();
    }

    /** A picture ad plays no video. */
    public void setVideoListener(NativeVideoListener listener) {
    }

    public void release() {
        if (views != null) {
            for (View view : views) view.setOnClickListener(null);
        }
        listener = null;
    }
}
