package com.beltenor.common.kcpnet

import android.view.Surface

/**
 * The KCP (UDP) media link that the host hands to OMNIEnjoyCast.setKcpNet; KcpNetManager is the
 * implementation. The client side sends the cast, the server side receives and decodes it.
 */
interface IKcpNet {
    fun onNetClientInit(id: Int, ip: String?, port: Int, timeout: Int = 5000)

    fun onNetClientDisconnect()

    fun onNetClientSendData(id: Int, data: ByteArray)

    fun onNetServerInit(port: Int, id: Int, enableDecode: Boolean)

    fun onNetServerStop()

    fun setOnAudioDataCallback(callback: OnAudioDataCallback?)

    fun setOnChangeSizeCallback(callback: OnChangeSizeCallback?)

    fun setDecoderSurface(surface: Surface?)
}
