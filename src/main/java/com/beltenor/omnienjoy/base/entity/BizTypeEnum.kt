/*
 * Assigns each business type a code from 0 to 11 and a text description.
 */
package com.beltenor.omnienjoy.base.entity

enum class BizTypeEnum(val code: Int, val desc: String) {
    BIZ_DEVICE_CHECK(0, "DEVICE_CHECK"),
    BIZ_CLIPBOARD(1, "CLIPBOARD"),
    BIZ_REMOTE_CONTROL(2, "REMOTE_CONTROL"),
    BIZ_MIRROR_CAST(3, "MIRROR_CAST"),
    BIZ_CAST_STATE_CONTROL(4, "CAST_STATE_CONTROL"),
    BIZ_DEVICE_DISCONNECT(5, "DEVICE_DISCONNECT"),
    BIZ_EXCHANGE_URL(6, "EXCHANGE_URL"),
    BIZ_SHARE_SPACE(7, "SHARE_SPACE"),
    BIZ_FLOW_DETECTION(8, "FLOW_DETECTION"),
    BIZ_ADB_STATE(9, "ADB_STATE"),
    BIZ_CAR_CONTROL(10, "car_control"),
    BIZ_PICTURE_TRANSFER(11, "picture_transfer");

    companion object {
        private val mapByCode = values().associateBy { it.code }

        /**
         * Returns the description, not the constant, using a map built once. An unknown code gives
         * null, and getBizType(10) gives lowercase "car_control".
         */
        fun getBizType(code: Int): String? {
            return mapByCode[code]?.desc
        }
    }

}
