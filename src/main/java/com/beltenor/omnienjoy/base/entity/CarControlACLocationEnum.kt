/*
 * Maps air-conditioning zone codes to constants; fromCode returns null for any code outside 0 to
 * 2.
 */
package com.beltenor.omnienjoy.base.entity

enum class CarControlACLocationEnum(val location: Int) {

    F(0),// F：Front 表示空调前侧分区(0)

    M(1),// M：Middle 表示空调后侧分区(1)

    TR(2);// TR：Third Row

    companion object {
        fun fromCode(location: Int): CarControlACLocationEnum? {
            return CarControlACLocationEnum.values().find { it.location == location }
        }
    }


}
