/*
 * Describes one video device; every field is mutable and defaults to zero or an empty string.
 */
package com.beltenor.omnienjoy.base.entity

import java.io.Serializable

/**
 * 视讯设备信息
 */
data class ProjectDevice(
    var deviceType: Int = 0,
    var port: Int = 0,
    var ip: String = "",
    var deviceMac: String = "",
    var deviceName: String = "",
    var deviceId: String = "",
    var maker: Int = 0,
    var p2pIp: String = "",
    var p2pMac: String = ""
) : Serializable {
    companion object {
        /**
         * Pinned, so serialization does not derive it from the class.
         */
        private const val serialVersionUID = 1L
    }
}
