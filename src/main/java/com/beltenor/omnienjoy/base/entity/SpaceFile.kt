/*
 * Holds one file's name, paths, size and creation time for ShareSpaceEntity.spaceFiles, plus an
 * isCheck flag that defaults to false.
 */
package com.beltenor.omnienjoy.base.entity

data class SpaceFile(
    var fileName: String = "", // 文件名
    var filePath: String = "", // 文件全路径
    var filePreview: String = "", // 文件预览路径
    var thumbnail: String = "", // 文件缩略图路径
    var fileSize: Double = 0.0, // 文件大小
    var createTime: String = "", // 文件创建时间
    var isCheck: Boolean = false
)
