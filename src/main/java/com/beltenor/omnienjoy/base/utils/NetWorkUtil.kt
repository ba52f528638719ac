package com.beltenor.omnienjoy.base.utils

import android.net.wifi.p2p.WifiP2pDevice

object NetWorkUtil {
    /** The name of a WifiP2pDevice status, for logs. */
    @JvmStatic
    fun getP2pDeviceStateString(status: Int): String = when (status) {
        WifiP2pDevice.CONNECTED -> "CONNECTED"
        WifiP2pDevice.INVITED -> "INVITED"
        WifiP2pDevice.FAILED -> "FAILED"
        WifiP2pDevice.AVAILABLE -> "AVAILABLE"
        WifiP2pDevice.UNAVAILABLE -> "UNAVAILABLE"
        else -> "UNKNOWN($status)"
    }
}
