/*
 * Callbacks for each stage of connecting an OMNIEnjoyDevice: start, progress, authentication
 * result, connection, failure, info change and disconnect. onDeviceConnected is the only one that
 * returns a value to the caller.
 */
package com.beltenor.omnienjoy.base.callback

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

/**
 * 设备连接状态回调
 */
interface IDeviceConnectStateCallback {
    // 设备开始连接
    fun onDeviceStartConnect(device: OMNIEnjoyDevice)
    // 设备连接中
    fun onDeviceConnecting(device: OMNIEnjoyDevice, progress: Int, connectType: Int = 30)

    fun onAuthResultNotify(code: Int, msg: String)

    fun onToConnectHot(device: OMNIEnjoyDevice, connectType: Int, type: String)

    // 设备上线
    fun onDeviceConnected(device: OMNIEnjoyDevice, reason: Int):Boolean


    // 设备连接失败
    fun onDeviceConnectFail(errorCode: Int, msg: String)

    // 设备信息变更
    fun onDeviceInfoChange(device: OMNIEnjoyDevice)

    // 设备断开连接
    fun onDeviceDisconnect(device: OMNIEnjoyDevice? = null)
}
