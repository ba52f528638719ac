package com.beltenor.base.entity

/**
 * 权限实体类
 */
data class PermissionEntity(
    var perType: String = "",
    var isOpen: Boolean = true, //向用户申请时权限是否开启，默认开启
    var perName: String = "",
    var perHint: String = "",
    var isPer: Boolean = false //权限是否已获取，默认尚为获取
)
