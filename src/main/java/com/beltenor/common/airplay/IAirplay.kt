package com.beltenor.common.airplay

/**
 * The AirPlay receiver plug-in that the host hands to OMNIEnjoyCast.setIAirplay.
 */
interface IAirplay {
    fun startAirplay(videoSize: Int = 1920, videoFps: Int = 30)

    fun stopAirplay()

    fun setDeviceName(name: String)

    fun setIServiceStateCallback(callback: IServiceStateCallback)

    fun setIUIPlayStateCallBack(callback: IUIPlayStateCallBack)
}
