/*
 * Lists device kinds with fixed integer codes 1 to 9, and answers whether a kind, or a raw code,
 * is an Android or an iOS device.
 */
package com.beltenor.omnienjoy.base.entity

enum class DeviceType(val type: Int) {
    DEV_PC(1),
    DEV_TV(2),
    DEV_IPHONE(3),
    DEV_ANDROID_PHONE(4),
    DEV_MAC(5),
    DEV_ANDROID_PAD(6),
    DEV_IPAD(7),
    DEV_CAR(8),
    DEV_HARMONY(9);

    fun isAndroid(): Boolean {
        return this == DEV_ANDROID_PHONE || this == DEV_ANDROID_PAD
    }

    fun isIOS(): Boolean {
        return this == DEV_IPHONE || this == DEV_IPAD
    }

    companion object {
        /**
         * Scans the entries in order; a code outside 1 to 9, such as 0, returns null.
         */
        fun fromCode(code: Int): DeviceType? {
            for (deviceType in entries) {
                if (deviceType.type == code) {
                    return deviceType
                }
            }
            return null
        }

        /**
         * An unknown code counts as neither Android nor iOS. For example, isAndroid(4) is true,
         * isAndroid(6) is true, and isAndroid(0) is false.
         */
        fun isAndroid(code: Int): Boolean {
            val deviceType = fromCode(code)
            return deviceType?.isAndroid() ?: false
        }

        fun isIos(code: Int): Boolean {
            val deviceType = fromCode(code)
            return deviceType?.isIOS() ?: false
        }
    }
}
