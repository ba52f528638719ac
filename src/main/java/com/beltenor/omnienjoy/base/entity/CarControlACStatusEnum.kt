/*
 * Maps status codes 0 and 1 to constants; fromCode returns null for any other code.
 */
package com.beltenor.omnienjoy.base.entity

enum class CarControlACStatusEnum(val status: Int) {

    AC_OFF(0),// 空调关闭指令(0)

    AC_ON(1);//开启状态(1)

    companion object {
        fun fromCode(status: Int): CarControlACStatusEnum? {
            return values().find { it.status == status }
        }
    }


}
