package com.beltenor.omnienjoy.entity

/**
 * WeChat pay parameters of an order, as the backend's pay answer carries them.
 */
class PaymentInfoEntity(
    var appid: String? = null,
    var partnerId: String? = null,
    var prepayId: String? = null,
    var packageVal: String? = null,
    var nonceStr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null,
)
