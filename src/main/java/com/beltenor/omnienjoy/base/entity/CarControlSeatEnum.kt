/*
 * Maps seat position codes 0 to 5 to constants; fromCode scans the values in order and returns
 * null for unknown codes.
 */
package com.beltenor.omnienjoy.base.entity

enum class CarControlSeatEnum(val seat: Int) {

    FL(0),// FL：指主驾驶座位(0)

    FR(1),// FR：指副驾驶座位(1)

    ML(2),// ML：指中间主驾后排座椅(2)

    MR(3),// MR：指中间副驾后排座椅(3)

    TRL(4),// TRL：指第三排座椅左座(4)

    TRR(5);// TRR：指第三排座椅右座(5)

    companion object {
        fun fromCode(seat: Int): CarControlSeatEnum? {
            return values().find { it.seat == seat }
        }
    }


}
