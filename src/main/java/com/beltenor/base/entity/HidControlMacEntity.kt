package com.beltenor.base.entity

//被控设备信息实体类
data class HidControlMacEntity(
    var myBtMac: String = "",
    var devId: String = "",
    var isOpenControl: Boolean = false
)
