package com.beltenor.omnienjoy.entity

import com.google.gson.annotations.SerializedName

/**
 * CarConfig 车型配置信息实体类
 * @property code Int
 * @property msg String
 * @property data Data?
 */
data class CarConfig(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("data")
    val data: Data? = null
)
