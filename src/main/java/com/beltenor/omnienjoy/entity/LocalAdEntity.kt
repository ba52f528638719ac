package com.beltenor.omnienjoy.entity

import java.io.Serializable

/**
 * 本地广告数据类
 */
data class LocalAdEntity(
    var id: String = "",
    var appId: String = "",
    var adType: Double = 0.0,
    var adTitle: String = "",
    var adDesc: String = "",
    var adImg: String = "",
    var jumpUrl: String = "",
    var sort: Double = 0.0,
    var status: Double = 0.0,
    var startTime: String = "",
    var endTime: String = "",
    var createTime: String = "",
    var updateTime: String = ""
) : Serializable
