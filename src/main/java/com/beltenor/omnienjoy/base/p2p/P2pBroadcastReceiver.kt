/*
 * Receives Wi-Fi P2P system broadcasts for one P2PDiscoverHelper and turns them into helper
 * actions. A peers change leads to requestPeers, whose list is matched against the helper's target
 * MAC to connect, fetch connection info or drop the target. Connection changes update the helper's
 * connecting, busy and retry state and request connection info. A re-enabled P2P state resumes a
 * pending connect. It keeps no state of its own beyond the helper it was built with.
 */
package com.beltenor.omnienjoy.base.p2p

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Parcelable
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.utils.NetWorkUtil
import org.jetbrains.annotations.NotNull

/**
 * P2P广播接收器
 * 处理WiFi P2P相关的系统广播
 */
class P2pBroadcastReceiver(
    @NotNull private val owner: P2PDiscoverHelper
) : BroadcastReceiver() {

    companion object {
        /**
         * 设备列表回调处理
         */
        fun onPeersListed(helper: P2PDiscoverHelper, receiver: P2pBroadcastReceiver, list: WifiP2pDeviceList) {
            // Replaces helper.peerList, then, if a target is set, finds the peer whose address
            // equals it ignoring case and acts on that peer's status. From requestPeers, helper
            // and receiver.owner are the same object. Other statuses, such as FAILED or
            // UNAVAILABLE, are only logged.
            val devices = list.deviceList
            Logger2.i("P2PDiscoverHelper", "发现设备列表: 数量=${devices.size}, 目标MAC=${helper.targetDeviceMac}")
            helper.peerList.clear()
            helper.peerList.addAll(devices)
            if (helper.targetDeviceMac.isNotEmpty()) {

                for ((i, device) in receiver.owner.peerList.withIndex()) {
                    val p2pDeviceStateString = NetWorkUtil.getP2pDeviceStateString(device.status)
                    Logger2.i("P2PDiscoverHelper", "设备[${i}] - 地址:${device.deviceAddress}, 状态:$p2pDeviceStateString, 名称:${device.deviceName}")
                    if (device.deviceAddress.equals(receiver.owner.targetDeviceMac, ignoreCase = true)) {
                        when (device.status) {
                            // The target is already connected: the connection-info request leads
                            // to onConnectionInfoAvailable and the owner-IP report, and the
                            // discovery loop stops.
                            WifiP2pDevice.CONNECTED -> {
                                if (receiver.owner.connectPending) {
                                    receiver.owner.p2pManager?.requestConnectionInfo(receiver.owner.p2pChannel, receiver.owner)
                                    receiver.owner.stopDiscovery()
                                }
                            }
                            // An invitation to the target with no pending connect clears the
                            // connect flags and the target, so later lists stop matching this
                            // peer.
                            WifiP2pDevice.INVITED -> {
                                if (!receiver.owner.connectPending) {
                                    receiver.owner.connecting = false
                                    receiver.owner.busyRetryPending = false
                                    receiver.owner.targetDeviceMac = ""
                                }
                            }
                            // The target takes the peer's own spelling of the address, and a
                            // connect follows only when connectDevice set connectPending; each new
                            // list with the peer still AVAILABLE calls connectToDevice again.
                            WifiP2pDevice.AVAILABLE -> {
                                Logger2.i("P2PDiscoverHelper", "目标设备可用: " + device.deviceAddress)
                                receiver.owner.targetDeviceMac = device.deviceAddress
                                if (receiver.owner.connectPending) {
                                    receiver.owner.connectToDevice(device.deviceAddress)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun requestPeers() {
        // Peers are fetched only when the helper is ready and peerRequestAllowed is true; the list
        // arrives later in onPeersListed.
        if (!owner.isP2pReady() || !owner.peerRequestAllowed) return
        val manager = owner.p2pManager ?: return
        manager.requestPeers(owner.p2pChannel, WifiP2pManager.PeerListListener { list ->
            onPeersListed(owner, this, list)
        })
    }

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Logger2.i("P2PDiscoverHelper", "收到广播: $action")

        when (action) {
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // A missing extra reads as 0, which is not WIFI_P2P_STATE_ENABLED, so it counts as
                // disabled.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0)
                val enabled = state == WifiP2pManager.WIFI_P2P_STATE_ENABLED
                Logger2.i("P2PDiscoverHelper", "P2P状态: ${if (enabled) "已启用" else "已禁用"}")
                
                // P2P重新启用时，如果有待连接的设备，重新尝试
                if (enabled && owner.connectPending && owner.targetDeviceMac.isNotEmpty()) {
                    Logger2.i("P2PDiscoverHelper", "P2P已启用，重新尝试连接")
                    owner.ensureGroupThenDiscover()
                }
            }
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                requestPeers()
            }
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                if (!owner.isP2pReady()) return
                // A missing value, or one of another type, becomes null and nothing else happens.
                val networkInfo = intent.getParcelableExtra<Parcelable>("networkInfo") as? NetworkInfo
                Logger2.i("P2PDiscoverHelper", "连接状态变化 - 已连接: ${networkInfo?.isConnected}")
                if (networkInfo != null) {
                    if (networkInfo.isConnected) {
                        // Connected: the busy, connecting and retry state is reset, connection
                        // info is requested so the helper can report the owner IP, and discovery
                        // stops.
                        owner.busyRetryPending = false
                        owner.connecting = false
                        owner.retryCount.set(0)
                        owner.p2pManager?.requestConnectionInfo(owner.p2pChannel, owner)
                        owner.stopDiscovery()
                    } else {
                        // getState returns NetworkInfo.State while CONNECTING comes from
                        // DetailedState, so the two enums are compared by constant name. Setting
                        // connecting lets a later BUSY discovery failure set busyRetryPending.
                        if (networkInfo.getState()?.name == NetworkInfo.DetailedState.CONNECTING.name) {
                            owner.connecting = true
                        }
                    }
                }
            }
            WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION -> {
                // A missing extra defaults to STOPPED; only a discovery start resets the connect
                // retry count.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED)
                val stateStr = if (state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED) "开始扫描" else "停止扫描"
                Logger2.i("P2PDiscoverHelper", "扫描状态变化: $stateStr")
                if (state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED) {
                    owner.retryCount.set(0)
                }
            }
            "android.net.wifi.p2p.action.WIFI_P2P_REQUEST_RESPONSE_CHANGED" -> {
                val response = intent.getIntExtra("android.net.wifi.p2p.extra.REQUEST_RESPONSE", 0)
                Logger2.d("P2PDiscoverHelper", "请求响应变化: $response")
            }
        }
    }
}
