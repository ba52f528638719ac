package com.beltenor.omnienjoy.base.entity

enum class CarControlSeatLevelEnum(val value: Int) {

    OFF(0),// OFF： 关闭状态

    LO(1),// LO： 低

    ML(2),// ML： 中

    HI(3);

    // HI： 高

    companion object {
        /**
         * Levels run 0 to 3; any other value yields null.
         */
        fun fromCode(value: Int): CarControlSeatLevelEnum? {
            return values().find { it.value == value }
        }
    }


}
