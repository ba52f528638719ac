/*
 * Passes the direction array straight to hid.setDir, and does nothing when hid is null.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.HID_Direction(data: DoubleArray) {
    hid?.setDir(data)
}
