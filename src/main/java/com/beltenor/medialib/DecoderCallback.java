/*
 * Receives decoder events: DecodecThread_car calls decoderCallback(int) with 1 after a successful
 * codec build and -1 when start or a build fails.
 */
package com.beltenor.medialib;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.beltenor.common.Logger2;

public abstract class DecoderCallback {
    public abstract void decoderCallback(int type, float msg, int errFlag);

    public abstract void decoderCallback(int type);

    public abstract void requestKey();

    public abstract void decoderSizeChage(int videoWidth, int videoHeight, MediaFormat format);

    /**
     * Default implementation only logs the index and bitmap.
     */
    public void setOnFrameAvailableListener(int index, Bitmap bitmap) {
        Logger2.i("DecoderCallback>----------setOnFrameAvailableListener-->index:" + index + " bitmap:" + bitmap);
    }
}
