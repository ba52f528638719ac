/*
 * Holds an Int index and an optional PermissionEntity, both defaulted.
 */
package com.beltenor.base.entity

import com.beltenor.omnienjoy.entity.PermissionEntity

data class ApplyPermissionEntity(
    val index : Int = 0,
    val permissionEntity : PermissionEntity? = null,
)
