package com.beltenor.omnienjoy.entity

/**
 * CastSetting Data 本地默认配置
 * @property id Int ID
 * @property iconId Int 图标ID
 * @property titleName String 显示的内容
 * @property labName String 多语言标记
 */
data class CastSettingData(
    val id: Int,
    val iconId: Int,
    val titleName: String,
    val labName: String
)
