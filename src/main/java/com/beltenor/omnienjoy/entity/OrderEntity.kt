/*
 * Holds an order number with integer payment and validity values.
 */
package com.beltenor.omnienjoy.entity

data class OrderEntity(
    var orderNo: String = "",
    var payment: Int = 0,
    var validity: Int = 0
)
