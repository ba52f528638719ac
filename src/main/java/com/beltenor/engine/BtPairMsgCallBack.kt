package com.beltenor.engine

import com.beltenor.engine.entity.Device

/**
 * Bluetooth pairing events, as BTPairActivity handles them.
 */
interface BtPairMsgCallBack {

    /** btDeviceStr is a JSON list of BtPairEntity. */
    fun onBtPairList(btDeviceStr: String, device: Device)

    fun onStopScreen()

    fun onFalse(type: Int, device: Device)

    fun onPairSuccess(type: Int, device: Device)

    fun onPairType(type: Int, device: Device)
}
