package com.beltenor.omnienjoy.base.server

import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.ble.BleManager
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.nsd.NSDServer

/**
 * Makes this device findable: registers the OE server's port by mDNS (NSDServer) in WLAN mode,
 * advertises over BLE in BT mode, both in compatible mode.
 */
class OEServerManager private constructor() {
    companion object {
        private val singleton by lazy { OEServerManager() }

        @JvmStatic
        fun getInstance(): OEServerManager = singleton
    }

    private var mode: OEModeEnum? = null

    fun startOE(config: OEConfig, mode: OEModeEnum) {
        this.mode = mode
        if (mode != OEModeEnum.BT_MODE) {
            NSDServer.getInstance().startNSDServer(
                AppConfigure.getContext(), config.appSecretKey, OMNIEnjoyCast.transportPort,
                config.deviceType.type, config.partnerId, OMNIEnjoyCast.devConnectCode,
                OMNIEnjoyCast.gamepadPort, AppConfigure.getAppVersionCode()
            )
        }
        if (mode != OEModeEnum.WLAN_MODE) {
            BleManager.create().callUpdateAdvertise(config.deviceType.type, config.partnerId)
            BleManager.create().callStartAdvertise()
        }
    }

    fun stopOE() {
        val current = mode ?: return
        mode = null
        if (current != OEModeEnum.BT_MODE) {
            NSDServer.getInstance().stopNSDServer()
        }
        if (current != OEModeEnum.WLAN_MODE) {
            BleManager.create().callStopAdvertise()
        }
    }

    fun resetBroadcast() {
        val current = mode ?: return
        if (current != OEModeEnum.BT_MODE) {
            NSDServer.getInstance().reset()
        }
        if (current != OEModeEnum.WLAN_MODE) {
            BleManager.create().resetBroadcast()
        }
    }
}
