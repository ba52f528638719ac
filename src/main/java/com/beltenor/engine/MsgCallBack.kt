package com.beltenor.engine

import com.beltenor.engine.entity.Device

/**
 * Connect and screen events of the older engine, called by ConnectLambda and StartScreenCoroutine.
 */
interface MsgCallBack {

    fun onLoadingType(device: Device, type: Int)

    fun onStartScreen(device: Device)
}
