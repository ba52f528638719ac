/*
 * Groups settings with defaults; only portrait, isSupportKCP and devModel stay mutable after
 * construction.
 */
package com.beltenor.omnienjoy.base.entity

import com.beltenor.common.AppConfigure

data class OEConfig (
    val appSecretKey: String = "",
    val partnerId: PartnerId = PartnerId.IGRS,
    val deviceName: String = AppConfigure.getBtName(),
    val deviceType: DeviceType = DeviceType.DEV_ANDROID_PHONE,
    val max_fps: Int = 30,
    var portrait: Boolean = false,
    var isSupportKCP: Boolean = false,
    var devModel: String = DeviceModel.XIANG_PING.value
)
