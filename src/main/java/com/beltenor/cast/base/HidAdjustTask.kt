/*
 * Passes the control type, finish state and dp straight to castImpl.hid.hidAdjusting; a null hid
 * makes the call a no-op.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

internal suspend fun hidAdjustTask(
    castImpl: OMNIEnjoyCastImpl,
    controlType: Int,
    finishState: Int,
    dp: Int,
) {
    castImpl.hid?.hidAdjusting(controlType, finishState, dp)
}
