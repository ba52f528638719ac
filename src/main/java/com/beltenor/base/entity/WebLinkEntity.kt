/*
 * Holds a web link record that LitePal stores as a table row and that can also be passed around as
 * a Serializable object.
 */
package com.beltenor.base.entity

import android.graphics.drawable.Drawable
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * Only drawableIcon is marked ignore, so the icon stays in memory while the other fields are
 * stored.
 */
data class WebLinkEntity(
    @Column(index = true)
    var id: Long = 0L,
    var imageId: Int = 0,
    @JvmField
    var tab: String = "",
    @JvmField
    var imageUrl: String = "",
    @JvmField
    var linkName: String = "",
    @JvmField
    var linkUri: String = "",
    @Column(ignore = true)
    var drawableIcon: Drawable? = null
) : LitePalSupport(), Serializable
