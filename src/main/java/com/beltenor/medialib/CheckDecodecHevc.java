/*
 * Probes once whether an HEVC decoder can be created, configured and started at 1280x720, then
 * stores the outcome under support_h265_key: 1 means supported, 2 means not, and 0 means not yet
 * probed. getInstance creates the single instance under a class lock, which runs the probe only
 * when the stored value is 0. checkHevc reads the stored value instead of probing again.
 */
package com.beltenor.medialib;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.beltenor.common.Logger2;
import com.beltenor.common.PreferenceUtils;

public class CheckDecodecHevc {
    public static CheckDecodecHevc    instance;
    public         MediaCodec         decoder;
    public boolean                    supported     = false;

    public CheckDecodecHevc() {
        int supportH265 = PreferenceUtils.INSTANCE.getInt("support_h265_key", 0);
        // Once a result is stored, the probe is skipped, leaving supported false and decoder null.
        if (supportH265 != 0) return;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1280, 720);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                          MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1280 * 720 * 4);
            decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            // Configured without a Surface, since only whether the codec can be set up is being
            // tested.
            decoder.configure(format, null, null, 0);
            decoder.start();
            supported = true;
        } catch (Exception e) {
            Logger2.e("CheckDecodecHevc", "Exception:" + e.toString());
            supported = false;
        }
        // If creation failed, decoder is null here, and the resulting exception is swallowed.
        try {
            decoder.stop();
            decoder.release();
        } catch (Exception e) {
        }
        Logger2.d("CheckDecodecHevc", "检查是否支持h265  isSupport：" + supported);
        if (supported) {
            PreferenceUtils.INSTANCE.applyInt("support_h265_key", 1);
        } else
            PreferenceUtils.INSTANCE.applyInt("support_h265_key", 2);
    }

    public static CheckDecodecHevc getInstance() {
        synchronized(CheckDecodecHevc.class) {
            if (instance == null)
                instance = new CheckDecodecHevc();
            return instance;
        }
    }
    
    public boolean checkHevc() {
        int supportH265 = PreferenceUtils.INSTANCE.getInt("support_h265_key", 0);
        // Only 1 counts as supported; 0 and 2 both give false.
        supported = supportH265 == 1;
        Logger2.d("CheckDecodecHevc", "获取是否支持H265  isSupport：" + supported);
        return supported;
    }
}
