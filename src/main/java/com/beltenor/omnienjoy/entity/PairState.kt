/*
 * Immutable value holding two boolean flags with a title and description text.
 */
package com.beltenor.omnienjoy.entity

data class PairState(val isShow: Boolean, val isMien: Boolean, val titleName: String, val desc:String)
