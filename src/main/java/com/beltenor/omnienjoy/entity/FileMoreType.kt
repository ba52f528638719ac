/*
 * Lists menu actions for a file: idle, rename, join wall, delete.
 */
package com.beltenor.omnienjoy.entity

/**
 * 文件更多菜单类型枚举 重命名/加入屏幕/删除
 */
enum class FileMoreType(value: Int = 0) {
    TYPE_IDLE(0),
    TYPE_RENAME(1),
    TYPE_JOIN_WALL(2),
    TYPE_DELETE(3)
}
