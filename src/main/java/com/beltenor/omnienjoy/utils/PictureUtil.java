package com.beltenor.omnienjoy.utils;

import com.beltenor.omnienjoy.R;
import com.bumptech.glide.request.RequestOptions;

/** Picture options of the app's screens. */
public final class PictureUtil {

    /** The user's head picture: round, with the default head while it loads or when it fails. */
    public static RequestOptions getHeadOptions() {
        return RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.ic_header_default)
                .error(R.mipmap.ic_header_default);
    }
}
