package com.beltenor.omnienjoy.base.server

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.text.TransferMessageHandler
import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.base.ble.BleManager
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.entity.PartnerId
import com.beltenor.omnienjoy.base.nsd.NSDClient

/**
 * Finds peers: mDNS (NSDClient) in WLAN mode, BLE scan in BT mode, both in compatible mode. Found
 * and lost devices go to the callback that OMNIEnjoyCastImpl sets.
 */
class DeviceDiscoveryManager private constructor() {
    companion object {
        private val singleton by lazy { DeviceDiscoveryManager() }

        @JvmStatic
        fun getInstance(): DeviceDiscoveryManager = singleton

        /** The scan handler's message 0 (obj: the mode and partner) starts the scan on the main thread. */
        @Suppress("UNCHECKED_CAST")
        fun handleScanMessage(manager: DeviceDiscoveryManager, msg: Message): Boolean {
            val (mode, partnerId) = msg.obj as Pair<OEModeEnum, PartnerId>
            if (mode != OEModeEnum.BT_MODE) {
                NSDClient.getInstance().discoveryNSDServer(partnerId)
            }
            val callback = manager.discoverCallback
            if (mode != OEModeEnum.WLAN_MODE && callback != null) {
                BleManager.create().callStartBleScan(partnerId, callback)
            }
            return true
        }
    }

    private val scanHandler = Handler(Looper.getMainLooper(), TransferMessageHandler(this, 3))

    private var discoverCallback: IDiscoveryCallback? = null
    private var config: OEConfig? = null

    fun init(config: OEConfig) {
        this.config = config
        NSDClient.getInstance().init(AppConfigure.getContext())
        NSDClient.getInstance().setDiscoveryCallback(discoverCallback)
    }

    fun setDiscoverCallback(callback: IDiscoveryCallback) {
        discoverCallback = callback
        NSDClient.getInstance().setDiscoveryCallback(callback)
    }

    fun scanRefresh(mode: OEModeEnum, partnerId: PartnerId) {
        stopScan()
        scanHandler.obtainMessage(0, Pair(mode, partnerId)).sendToTarget()
    }

    fun stopScan() {
        scanHandler.removeMessages(0)
        NSDClient.getInstance().stopServer()
        if (BleManager.instance != null) {
            BleManager.create().callStopBleScan()
        }
    }

    fun onDestroy() {
        stopScan()
        BleManager.instance?.closeScan()
        config = null
    }
}
