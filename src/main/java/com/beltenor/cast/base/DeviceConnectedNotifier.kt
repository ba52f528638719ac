/*
 * Forwards a connected-device event, with its index, to the manager's registered listener, and
 * does nothing when no listener is set.
 */
package com.beltenor.cast.base

import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.client.manager.DeviceConnectManager
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

internal class DeviceConnectedNotifier(
    private val manager: DeviceConnectManager,
    private val device: OMNIEnjoyDevice,
    private val index: Int
) {
    suspend operator fun invoke() {
        try {
            manager.connectListener?.onDeviceConnected(device, index)
        } catch (e: Exception) {
            // Listener exceptions are logged here and never reach the caller.
            Logger2.e("onDeviceConnected", "连接异常 e:${e.message}")
        }
    }
}
