/*
 * Process-wide mutable discovery settings for mDNS and Bluetooth, shared by every reader.
 */
package com.beltenor.omnienjoy.base.entity

object SearchConfig {
    //Mdns的服务器类型
    var MDNS_SERVER_TYPE = "_omnienjoy._tcp."
    //蓝牙广播内容
    var BLUETOOTH_TYPE = ""
}
