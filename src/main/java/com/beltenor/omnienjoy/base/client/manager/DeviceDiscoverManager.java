/*
 * Bridges the discovery callbacks of the OMNIEnjoyCast singleton to one optional app-facing
 * listener. The constructor registers the new instance with the singleton. After that, found
 * devices are filtered by type and lost events pass through unchanged. While the listener is null,
 * events are dropped, not queued.
 */
package com.beltenor.omnienjoy.base.client.manager;

import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.callback.IDeviceDiscoverCallback;
import com.beltenor.omnienjoy.base.client.callback.OnDeviceDiscoverListener;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import org.jetbrains.annotations.Nullable;

/**
 * 设备发现
 */
public final class DeviceDiscoverManager implements IDeviceDiscoverCallback {

    public OnDeviceDiscoverListener deviceDiscoverListener;

    public DeviceDiscoverManager() {
        // Registration happens before any listener can be set, so events that arrive before
        // setOnDeviceDiscoverListener is called are discarded.
        OMNIEnjoyCast.Companion.getINSTANCE().setDeviceDiscoverCallback(this);
    }

    @Override
    public void onDeviceFound(@Nullable OMNIEnjoyDevice device) {
        if (device != null) {
            // Only the PC, TV, Mac and car types pass; any other devType value is dropped without
            // notice.
            if (device.getDevType() == DeviceType.DEV_PC.getType() || device.getDevType() == DeviceType.DEV_TV.getType()
                    || device.getDevType() == DeviceType.DEV_MAC.getType() || device.getDevType() == DeviceType.DEV_CAR.getType()) {
                // Reads the field once so the null check and the call use the same listener even
                // if the field is replaced in between.
                OnDeviceDiscoverListener listener = deviceDiscoverListener;
                if (listener != null) {
                    listener.onDeviceFound(device);
                }
            }
        }
    }

    @Override
    public void onDeviceLost(int reason, @Nullable String deviceId) {
        // Lost events skip the type filter, so a listener may hear of a device it was never told
        // was found.
        OnDeviceDiscoverListener listener = deviceDiscoverListener;
        if (listener != null) {
            listener.onDeviceLost(reason ,deviceId);
        }
    }

    public final void setOnDeviceDiscoverListener(@Nullable OnDeviceDiscoverListener deviceDiscoverListener) {
        this.deviceDiscoverListener = deviceDiscoverListener;
    }
}
