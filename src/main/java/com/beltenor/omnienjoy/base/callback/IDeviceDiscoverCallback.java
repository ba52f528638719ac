package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import org.jetbrains.annotations.Nullable;

/**
 * Found devices and lost device ids may both be null, so implementations have to check.
 */
public interface IDeviceDiscoverCallback {

    /**
     * 设备发现
     * @param device
     */
    void onDeviceFound(@Nullable OMNIEnjoyDevice device);

    /**
     * 设备离开
     * @param reason
     * @param deviceId
     */
    void onDeviceLost(int reason, @Nullable String deviceId);

}
