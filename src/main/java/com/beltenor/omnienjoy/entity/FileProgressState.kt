package com.beltenor.omnienjoy.entity

/**
 * FileProgressState 传输状态
 * @property isReceiver Boolean 是否是接收端
 * @property fileTaskId String 任务ID
 * @property fileName String 文件名称
 * @property fileSize Int 文件尺寸
 * @property progress Float 进度
 * @property progressState Int 状态
 */
data class FileProgressState(
    var isReceiver: Boolean = false,
    var fileTaskId: String = "",
    var fileName: String = "",
    var fileSize: Int = 0,
    var progress: Float = 0f,
    var progressState: Int = 0
)
