package com.beltenor.omnienjoy.base.callback;

/**
 * Brightness and volume values are passed on unchanged as plain ints; no range is enforced here.
 */
public interface IBrightnessAndVolumeCallBack {

    /**
     * 投屏时 设置亮度
     * @param value
     */
    void onBrightnessValue(int value);

    /**
     * 投屏时 设置音量
     * @param value
     */
    void onVolumeValue(int value);

}
