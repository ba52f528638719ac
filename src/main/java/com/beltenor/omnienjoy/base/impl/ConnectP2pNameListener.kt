/*
 * Handles P2P discovery results for one target device. A response code is relayed over Bluetooth,
 * reported as a local P2P cancel, and followed by disconnectAll. A discovered P2P name is stored
 * on the cast, the device MAC is normalised, then the PC connect and Bluetooth registration run. A
 * later PC IP becomes the current device's host, and exitHandler gets message 0 if the device is
 * not yet checked.
 */
package com.beltenor.omnienjoy.base.impl

import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.ble.BTClientConnect
import com.beltenor.omnienjoy.base.entity.ConnectError
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.base.p2p.P2PNameListener

class ConnectP2pNameListener(val cast: OMNIEnjoyCastImpl, val device: OMNIEnjoyDevice): P2PNameListener {
    override fun onResponse(i: Int) {
        BTClientConnect.getInstance().sendMsg(i)
        cast.deviceConnectStateCallback?.onDeviceConnectFail(
            ConnectError.TYPE_LOCAL_CANCEL_P2P.errorType,
            ConnectError.TYPE_LOCAL_CANCEL_P2P.errorMsg
        )
        cast.disconnectAll()
    }

    override fun onP2PName(p2pName: String, deviceAddress: String) {
        Logger2.e("OMNIEnjoyCast", "onP2PName deviceName=$p2pName ,deviceAddress=$deviceAddress")
        // Clearing exiting lets the later onPcIP callback through.
        cast.exiting = false
        cast.deviceName = p2pName
        cast.deviceAddress = deviceAddress
        cast.p2pConnected = true
        if (!device.getDevMac().contains(":")){//MAC without separators: insert ':' every two characters
            // For example, "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF"; an odd length leaves a
            // single character as the last group.
            device.setDevMac(device.getDevMac().chunked(2).joinToString(":"))
        }
        P2PDiscoverHelper.getInstance().connectPc(device.getDevMac())
        BTClientConnect.getInstance()
            .addDeviceMac(device.getDevMac(),
                p2pName + "",
                deviceAddress,
                device.getConnectType(),
                cast.btSocketCallBack)
    }

    override fun onPcIP(pcMac: String, pcIp: String) {
        // The host goes on cast.currentDevice, which is not necessarily the device held by this
        // listener, and nothing is set if it is null.
        if (!cast.exiting) {
            cast.currentDevice?.let {
                it.setHost(pcIp)
                if (!cast.deviceChecked) {
                    cast.exitHandler.sendEmptyMessage(0)
                }
            }
        }
    }

}
