package com.beltenor.omnienjoy.base.entity

enum class CarControlWinEnum(val value: Int) {

    CLOSE(0),// CLOSE(0): 关闭

    HALF(1),// HALF(1): 半开

    OPEN(2);// OPEN(2): 全开

    companion object {
        /**
         * Returns null for anything but 0, 1 or 2.
         */
        fun fromCode(value: Int): CarControlWinEnum? {
            return values().find { it.value == value }
        }
    }


}
