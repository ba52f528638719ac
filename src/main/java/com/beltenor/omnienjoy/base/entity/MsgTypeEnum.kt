/*
 * Names the two message kinds by numeric code, 0x01 for a request and 0x02 for a response.
 */
package com.beltenor.omnienjoy.base.entity

enum class MsgTypeEnum(val code:Int,val desc:String) {
    MSG_REQUEST(0x01, "REQUEST"),
    MSG_RESPONSE(0x02, "RESPONSE");

    companion object {
        /**
         * Builds a new code map on every call; an unknown code returns null.
         */
        fun getMsgType(code: Int): String? = values().associateBy { it.code }[code]?.desc
    }
}
