package com.beltenor.common.hid

import android.view.MotionEvent

/**
 * The Bluetooth HID plug-in (touch, mouse and keys sent to the peer as a Bluetooth input device)
 * that the host hands to OMNIEnjoyCast.setHid.
 */
interface IHid {
    /** Connects to the peer's Bluetooth MAC; androidPeer is true for TV, pad, phone and Harmony peers. */
    fun connect(mac: String, androidPeer: Boolean, controlMode: Int)

    fun disConnect()

    /** Hands the bonded devices, as (MAC, name) pairs, to onResult. */
    fun getPairList(onResult: (List<Pair<String, String>>) -> Unit)

    fun startCalibration()

    fun adjust(x: Int, y: Int, step: Int)

    fun setDir(data: DoubleArray)

    fun setOri(angle: Int, lockPortrait: Boolean, controlMode: Boolean)

    fun hidAdjusting(controlType: Int, finishState: Int, dp: Int)

    /** Moves the pointer back to its start; onResult gets the result. */
    fun onBackToSquareOne(type: Int, onResult: (Int) -> Unit)

    fun onTouchEvent(event: MotionEvent)

    fun onChangeSize(width: Int, height: Int, screenWidth: Int, screenHeight: Int, isIos: Int)

    fun onHome()

    fun onBack()

    fun onKeyboard()

    fun onVoice()

    fun onMultiTask(type: Int)
}
