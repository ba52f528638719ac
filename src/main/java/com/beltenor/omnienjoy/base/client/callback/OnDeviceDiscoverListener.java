/*
 * Listener for devices appearing and disappearing; DeviceDiscoverManager forwards found devices
 * only of certain types but passes every lost event, so the two streams need not match.
 */
package com.beltenor.omnienjoy.base.client.callback;

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import org.jetbrains.annotations.Nullable;

public interface OnDeviceDiscoverListener {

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
