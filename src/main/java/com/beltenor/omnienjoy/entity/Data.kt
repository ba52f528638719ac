package com.beltenor.omnienjoy.entity

import com.google.gson.annotations.SerializedName

/**
 * Data 概述
 * @property logoImg List<String>
 * @property modelImg List<String>
 */
data class Data(
    @SerializedName("logoImg")
    val logoImg: List<String> = emptyList(),
    @SerializedName("modelImg")
    val modelImg: List<String> = emptyList()
)
