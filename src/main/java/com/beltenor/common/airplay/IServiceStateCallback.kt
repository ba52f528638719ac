package com.beltenor.common.airplay

/** An AirPlay sender connected to or left the receiver. */
interface IServiceStateCallback {
    fun onConnect()

    fun onDisconnect()
}
