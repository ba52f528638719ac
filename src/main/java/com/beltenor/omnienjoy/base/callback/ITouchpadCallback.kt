/*
 * Reports whether touch and mouse events are supported; both default to false.
 */
package com.beltenor.omnienjoy.base.callback

/**
 * 触控板回调
 */
interface ITouchpadCallback {
    fun onControlCallback(isSupportTouchEvent: Boolean = false, isSupportMouseEvent: Boolean = false)
}
