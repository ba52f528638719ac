/*
 * Forwards calibration data to HID_Direction on the main dispatcher, so it reaches hid.setDir
 * after this call returns.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.ScreenCalibrationData(data: DoubleArray) {
    GlobalScope.launch(Dispatchers.Main) {
        HID_Direction(data)
    }
}
