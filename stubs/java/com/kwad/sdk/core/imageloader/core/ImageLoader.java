package com.kwad.sdk.core.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for the Kuaishou ad SDK's image loader (com.kwad, not served): only the member the app
 * calls. It hands the loading of the picture into the view to Glide.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView, RequestOptions options) {
        Glide.with(imageView).load(uri).apply(options).into(imageView);
    }
}
