package com.beltenor.common.airplay

/** The AirPlay receiver started or stopped showing frames. */
interface IUIPlayStateCallBack {
    fun onPlayState(isPlaying: Boolean)
}
