/*
 * Holds a device's login and location details, sorts devices so online ones come first, and maps
 * the free-text deviceType and osType fields to a DeviceType code.
 */
package com.beltenor.omnienjoy.entity

import com.beltenor.omnienjoy.base.entity.DeviceType
import java.io.Serializable
import java.util.Locale

data class MyDeviceEntity(
    var online: Int = 0,
    var id: String = "",
    var userId: String = "",
    var deviceId: String = "",
    var osType: String? = null,
    var osVersion: String? = null,
    var deviceManufactor: String? = null,
    var deviceType: String? = null,
    var deviceMac: String? = null,
    var deviceName: String? = null,
    var deviceModel: String? = null,
    var ip: String? = null,
    var country: String? = null,
    var province: String? = null,
    var city: String? = null,
    var isp: String? = null,
    var loginTime: String? = null,
) : Serializable, Comparable<MyDeviceEntity> {
    /**
     * Sorts in descending order of online, so with online values 1 and 0 the device at 1 comes
     * first; equal values compare as 0.
     */
    override fun compareTo(other: MyDeviceEntity): Int {
        return other.online - this.online
    }

    /**
     * Lowercasing with Locale.ROOT keeps matching independent of the default locale, so "TV" and
     * "2" both give DEV_TV.
     */
    val actualDeviceType: Int
        get() {
            // osType is consulted only when no deviceType is set
            when (deviceType?.lowercase(Locale.ROOT)) {
                "2", "tv" -> return DeviceType.DEV_TV.type
                "3", "iphone" -> return DeviceType.DEV_IPHONE.type
                "4", "android" -> return DeviceType.DEV_ANDROID_PHONE.type
                "5", "mac" -> return DeviceType.DEV_MAC.type
                "6" -> return DeviceType.DEV_ANDROID_PAD.type
                "7", "ipad" -> return DeviceType.DEV_IPAD.type
                "8" -> return DeviceType.DEV_CAR.type
                "9" -> return DeviceType.DEV_HARMONY.type
                // Only a missing deviceType falls through; any other unmatched value, such as "1",
                // yields DEV_PC.
                null -> {}
                else -> return DeviceType.DEV_PC.type
            }
            when (osType?.lowercase(Locale.ROOT)) {
                "iphone", "ios" -> return DeviceType.DEV_IPHONE.type
                "android" -> return DeviceType.DEV_ANDROID_PHONE.type
                "mac" -> return DeviceType.DEV_MAC.type
            }
            // Reached when both fields are null or unmatched, such as an osType of "windows".
            return DeviceType.DEV_PC.type
        }
}
