/*
 * Serializable description of a device endpoint, holding the given IP, port and type code, plus a
 * name and MAC read from AppConfigure when the object is built.
 */
package com.beltenor.omnienjoy.base.entity

import com.beltenor.common.AppConfigure
import java.io.Serializable

class DeviceInfo(ip: String, port: Int, deviceType: DeviceType = DeviceType.DEV_TV) :
    Serializable {
    var ip = ""
    var port = 0
    var deviceType: Int = 2 // 设备类型
    var deviceName: String = ""
    var deviceMac: String = ""

    init {
        this.ip = ip
        this.port = port
        // Stores the enum's integer code, so the default DEV_TV gives 2, the same as the field's
        // initial value.
        this.deviceType = deviceType.type
        deviceName = AppConfigure.getBtName()
        deviceMac = AppConfigure.getFakeBtMac()
    }
}
