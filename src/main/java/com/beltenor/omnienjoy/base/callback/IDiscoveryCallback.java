package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

/**
 * No nullness annotations here, unlike IDeviceDiscoverCallback, so implementations should not
 * assume non-null arguments.
 */
public interface IDiscoveryCallback {

    /**
     * 设备发现
     * @param device
     */
    void onDeviceFound(OMNIEnjoyDevice device);

    /**
     * 设备离开
     * @param reason
     * @param deviceId
     */
    void onDeviceLost(int reason, String deviceId);

    /**
     * 远端设备可以正常连接，本端可以向远端发起连接
     * @param deviceType 远端设备类型
     */
    void onBLEDeviceRequestConnect(String deviceType);
}
