package com.beltenor.omnienjoy.base.entity

/**
 * One message about shared-space files; the paging, storage and path fields are nullable, so
 * readers must handle null. Paging defaults to page 1 with 10 entries.
 */
data class ShareSpaceEntity(
    var type: String = "", // 消息类型
    var fileType: String? = "", // 文件类型
    var total: Int? = 0, // 总数
    var page: Int? = 1, // 页数
    var pageSize: Int? = 10, // 每页数量
    var availableStorage: Double? = 0.0, // 可用存储空间（空间集合）
    var totalStorage: Double? = 0.0, // 总存储空间 (空间集合)
    var fileOriPath: String? = "", // 原始目录全路径
    var filePath: String? = "", // 当前目录全路径
    var fileName: String? = "", // 当前目录文件名/文件夹名称
    var spaceFiles: MutableList<SpaceFile>? = null,
)
