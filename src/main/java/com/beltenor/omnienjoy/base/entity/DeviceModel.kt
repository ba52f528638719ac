package com.beltenor.omnienjoy.base.entity

/**
 * Product models a device reports as devModel; value is the text sent on the wire.
 */
enum class DeviceModel(val value: String) {
    XIANG_PING("XiangPing"),
    OMNIENJOY_HI96("OMNIEnjoy_HI96"),
    BAIC_N60("BAIC_N60"),
    BAIC_N80("BAIC_N80");

    companion object {
        @JvmStatic
        fun getDeviceModel(value: String?): DeviceModel? = entries.firstOrNull { it.value == value }
    }
}
