/*
 * Control and result states keyed by integer code, looked up with fromCode.
 */
package com.beltenor.omnienjoy.base.entity

enum class ControlState (val code:Int){
    CONTROL_STATE_IDLE(0),

    CONTROL_STATE_SUCCESS(1),

    CONTROL_STATE_ERROR(2),

    CONTROL_STATE_UNSUPPORTED(3),

    CONTROL_STATE_CONNECTING(4),

    CONTROL_STATE_CONNECTED(5),

    CONTROL_STATE_DISCONNECTED(6),

    //控制码注册成功
    CONTROL_STATE_REGISTER_SUCCESS(7),

    //控制码注册失败
    CONTROL_STATE_REGISTER_FAIL(8),

    //后台同意被踢
    CONTROL_RESULT_ALLOW(1),

    //后台拒绝被踢
    CONTROL_RESULT_REFUSE(2);

    companion object {
        /**
         * Codes 1 and 2 are shared, and find returns the first match in declaration order.
         * fromCode(1) therefore gives CONTROL_STATE_SUCCESS and never CONTROL_RESULT_ALLOW.
         */
        fun fromCode(code: Int): ControlState? =
            entries.find { it.code == code }
    }

}
