/*
 * Callback contract for device connection progress, success, failure and disconnect; time defaults
 * to 30 and the disconnected device may be null.
 */
package com.beltenor.omnienjoy.base.client.callback

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

interface OnDeviceConnectListener {
    fun onDeviceConnecting(device: OMNIEnjoyDevice, type: Int, time: Int = 30)

    fun onDeviceConnected(device: OMNIEnjoyDevice, type: Int)

    fun onDeviceConnectFail(code: Int, desc: String)

    fun onDeviceDisconnect(device: OMNIEnjoyDevice? = null)
}
