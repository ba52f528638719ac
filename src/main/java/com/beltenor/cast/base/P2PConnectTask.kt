/*
 * Begins a P2P connection to one device. It restarts the connect timer with a timeout of 60,
 * reports the connecting state, and then either connects by MAC or starts discovery and hands the
 * result to a name listener.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.impl.ConnectP2pNameListener
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper

internal suspend fun p2pConnectTask(
    castImpl: OMNIEnjoyCastImpl,
    openCastDevice: OMNIEnjoyDevice,
) {
    // The timeout is set between stop and start, so the timer is restarted only after
    // connectTimeout has become 60.
    castImpl.stopConnectTimer()
    castImpl.connectTimeout = 60
    castImpl.startConnectTimer()
    // The callback receives currentDevice, not openCastDevice, and is skipped when currentDevice
    // or the callback is null; 2 and the timeout are passed as they are.
    castImpl.currentDevice?.let {
        castImpl.deviceConnectStateCallback?.onDeviceConnecting(
            it,
            2,
            castImpl.connectTimeout
        )
    }
    // Car devices connect directly by P2P MAC; all others discover first and resolve through
    // ConnectP2pNameListener.
    if (openCastDevice.devType == DeviceType.DEV_CAR.type) {
        P2PDiscoverHelper
            .getInstance()
            .connectDevice(openCastDevice.devP2PMac)
    } else {
        // Discovery is started before the listener is registered, and the listener is given both
        // castImpl and the target device.
        P2PDiscoverHelper.getInstance().startDiscovery()
        P2PDiscoverHelper.getInstance().getP2PName(
            ConnectP2pNameListener(castImpl, openCastDevice)
        )
    }
}
