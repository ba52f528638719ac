package com.beltenor.common.hid

import android.view.MotionEvent
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

/**
 * The Bluetooth HID plug-in (touch, mouse and keys sent to the peer as a Bluetooth input device)
 * that the host hands to OMNIEnjoyCast.setHid.
 */
interface IHid {
    fun connect(device: OMNIEnjoyDevice, controlMode: Int)

    fun disConnect()

    /** Hands the bonded devices, as (MAC, name) pairs, to onResult. */
    fun getPairList(onResult: (List<Pair<String, String>>) -> Unit)

    fun startCalibration()

    fun onCalibrationStep(step: Int, x: Int, y: Int)

    fun setCalibrationData(data: DoubleArray)

    fun onTouchEvent(event: MotionEvent)

    fun onChangeSize(width: Int, height: Int, screenWidth: Int, screenHeight: Int, isIos: Int)

    fun onHome()

    fun onBack()

    fun onKeyboard()

    fun onVoice()

    fun onMultiTask(type: Int)
}
