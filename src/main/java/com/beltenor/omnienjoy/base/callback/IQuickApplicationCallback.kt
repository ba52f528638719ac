/*
 * Single callback that receives a package name, an app name and an action type.
 */
package com.beltenor.omnienjoy.base.callback

/**
 * 快捷应用的回调抽象
 */
interface IQuickApplicationCallback {
    fun actionType(packgeName: String, appName: String, type: Int = 0)

}
