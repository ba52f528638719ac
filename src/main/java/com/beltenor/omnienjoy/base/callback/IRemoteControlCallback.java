package com.beltenor.omnienjoy.base.callback;

import org.jetbrains.annotations.Nullable;

/**
 * In onVolumeEvent, true means volume down; mouse name and data may both be null.
 */
public interface IRemoteControlCallback {

    /**
     * 控权请求的回调
     * @param isPermit
     */
    void carControl(boolean isPermit);

    /**
     * Home
     */
    void onHomeEvent();

    /**
     * 音量 +/-
     * @param isDown
     */
    void onVolumeEvent(boolean isDown);

    /**
     * 蓝牙鼠标
     * @param name
     * @param data
     */
    void onMouseEvent(@Nullable String name, @Nullable byte[] data);
}
