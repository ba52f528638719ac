package com.beltenor.omnienjoy.entity

/**
 * ConnectionDialog 状态参数封装
 * @property shouldShow Boolean 是否显示
 * @property titleName String 标题
 * @property message String 内容
 * @property iconId Int 显示icon的id
 * @property isNeedAnim Boolean 是否开启动画
 */
data class ConnectionDialogState(
    var shouldShow: Boolean = false,
    var titleName: String = "",
    var message: String = "",
    var iconId: Int = 0,
    var isNeedAnim: Boolean = false
)
