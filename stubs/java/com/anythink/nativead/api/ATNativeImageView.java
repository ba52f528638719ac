package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import stubs.ads.AdSource;

/** Part of the AnyThink ad SDK stand-in: an image view that shows the picture at an address. */
public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImage(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap picture = AdSource.picture(url);
            if (picture != null) main.post(() -> setImageBitmap(picture));
        }, "anythink-image").start();
    }
}
