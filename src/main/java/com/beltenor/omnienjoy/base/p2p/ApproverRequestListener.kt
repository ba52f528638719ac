/*
 * Implements the platform's external-approver callbacks for Wi-Fi P2P. Connection requests and
 * generated PINs are written to the debug log under the P2PDiscoverHelper tag, and attach and
 * detach notices are ignored. Nothing here approves or rejects a request.
 */
package com.beltenor.omnienjoy.base.p2p

import android.annotation.SuppressLint
import android.net.MacAddress
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import com.beltenor.common.Logger2

/**
 * P2P外部审批监听器
 */
@SuppressLint("NewApi")
class ApproverRequestListener : WifiP2pManager.ExternalApproverRequestListener {

    override fun onAttached(deviceAddress: MacAddress) {
    }

    override fun onConnectionRequested(type: Int, config: WifiP2pConfig, device: WifiP2pDevice) {
        Logger2.d("P2PDiscoverHelper", "连接请求: type=$type, device=${device.deviceAddress}")
    }

    override fun onDetached(deviceAddress: MacAddress, reason: Int) {
    }

    override fun onPinGenerated(deviceAddress: MacAddress, pin: String) {
        Logger2.d("P2PDiscoverHelper", "PIN生成: $deviceAddress, pin=$pin")
    }
}
