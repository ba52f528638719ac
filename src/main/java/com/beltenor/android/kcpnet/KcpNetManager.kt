/*
 * Implements IKcpNet by forwarding each call unchanged to the process-wide KCPNativeLib instance.
 * Every KcpNetManager, including ones made with the public constructor, therefore drives the same
 * native client, server and decoder state.
 */
package com.beltenor.android.kcpnet

import android.view.Surface
import com.beltenor.common.kcpnet.IKcpNet
import com.beltenor.common.kcpnet.OnAudioDataCallback
import com.beltenor.common.kcpnet.OnChangeSizeCallback
import kotlin.LazyThreadSafetyMode

class KcpNetManager: IKcpNet {

    override fun onNetClientInit(id: Int, ip: String?, port: Int, timeout: Int) {
        KCPNativeLib.instance.onNetClientInit(id, ip, port, timeout)
    }

    override fun onNetClientDisconnect() {
        KCPNativeLib.instance.onNetClientDisconnect()
    }

    override fun onNetClientSendData(id: Int, data: ByteArray) {
        KCPNativeLib.instance.onNetClientSendData(id, data)
    }

    override fun onNetServerInit(port: Int, id: Int, enableDecode: Boolean) {
        KCPNativeLib.instance.onNetServerInit(port, id, enableDecode)
    }

    override fun onNetServerStop() {
        KCPNativeLib.instance.onNetServerStop()
    }

    override fun setOnAudioDataCallback(callback: OnAudioDataCallback?) {
        KCPNativeLib.instance.setOnAudioDataCallback(callback)
    }

    override fun setOnChangeSizeCallback(callback: OnChangeSizeCallback?) {
        KCPNativeLib.instance.setOnChangeSizeCallback(callback)
    }

    override fun setDecoderSurface(surface: Surface?) {
        KCPNativeLib.instance.setDecoderSurface(surface)
    }

    /**
     * Returns the shared lazy instance rather than this object, so a separately constructed
     * manager still hands out the singleton.
     */
    fun init(): KcpNetManager {
        return KcpNetManager.instance
    }


    companion object {
        private const val TAG = "KcpNetManager"
        /**
         * Built on first access; SYNCHRONIZED mode ensures that concurrent first calls all get the
         * same manager.
         */
        val instance: KcpNetManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            KcpNetManager()
        }
    }
}
