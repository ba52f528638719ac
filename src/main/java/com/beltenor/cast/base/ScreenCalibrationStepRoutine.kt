/*
 * Passes the x, y and step values to hid.adjust on the main dispatcher, and skips the call when
 * hid is null.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.ScreenCalibrationStep(x: Int, y: Int, step: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        hid?.adjust(x, y, step)
    }
}
