/*
 * Holds one file record that LitePal can save and that can travel as Serializable. Both shortcut
 * builders leave id at 0 and isCheck and fileSize at their defaults, so callers set those
 * afterwards if needed.
 */
package com.beltenor.base.entity

import app.text.FileTypeUtils
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * 文件条目数据结构。
 *
 * - 辅助构造与 [create] 等价：根据 `filePath` 计算图标，并以当前时间作为 `dataTime`。
 * - `isCheck` 与 `fileSize` 标记 `@Column(ignore = true)`，不写入数据库。
 */
data class FileDataEntity(
    @Column(index = true)
    var id : Long = 0,
    @JvmField
    var isRev : String ="0",
    @JvmField
    var fileName : String = "",
    @JvmField
    var fileIcon : Int = 10,
    @JvmField
    var filePath : String = "",
    @JvmField
    var dataTime : Long = 0,
    @Column(ignore = true)
    var isCheck : Boolean = false,
    @Column(ignore = true)
    var fileSize : String = "",
):LitePalSupport(), Serializable {

    /**
     * Two calls with the same arguments give unequal objects once the millisecond clock advances,
     * since dataTime is part of data class equality.
     */
    constructor(
        isRev: String,
        fileName: String,
        filePath: String
    ) : this(
        isRev = isRev,
        fileName = fileName,
        filePath = filePath,
        fileIcon = FileTypeUtils.getFileType(filePath),
        dataTime = System.currentTimeMillis()
    )

    companion object {
        fun create(isRev: String, fileName: String, filePath: String): FileDataEntity {
            return FileDataEntity(
                isRev = isRev,
                fileName = fileName,
                filePath = filePath,
                fileIcon = FileTypeUtils.getFileType(filePath),
                dataTime = System.currentTimeMillis()
            )
        }
    }

}
