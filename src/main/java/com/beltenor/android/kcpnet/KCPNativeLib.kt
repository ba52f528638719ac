/*
 * Wraps a native networking library behind one shared instance: client calls connect, send and
 * disconnect, while server calls start a native server together with a video decoder. The client
 * and server flags live in the companion, so every instance shares them. Each side has its own
 * lock, so init and teardown on one side cannot interleave. Surface and callbacks are kept in
 * fields so they can be handed to a decoder created later.
 */
package com.beltenor.android.kcpnet

import android.view.Surface
import com.beltenor.common.Logger2
import com.beltenor.common.kcpnet.OnAudioDataCallback
import com.beltenor.common.kcpnet.OnChangeSizeCallback
import kotlin.LazyThreadSafetyMode

class KCPNativeLib {

    private var surface: Surface? = null

    private var onAudioDataCallback: OnAudioDataCallback? = null
    private var onChangeSizeCallback: OnChangeSizeCallback? = null

    external fun stringFromJNI(): String?

    private external fun NetClientInit(id: Int)

    private external fun NetClientConnectServer(ip: String?, port: Int = 0, timeout: Int = 5000)

    private external fun NetClientDisconnect()

    private external fun NetClientUnInit()

    private external fun NetServerInit(port: Int, id: Int)

    private external fun NetServerRun()

    private external fun NetServerStop(): Int

    private external fun NetClientSendData(id: Int, data: ByteArray)

    private fun OnDisonnect(id: Int) {
        Logger2.d(TAG, "OnDisonnect id:$id")
    }

    private external fun setSurface(surface: Surface?)

    private external fun createVideoDecoder(decodeEnabled: Boolean, callback: OnChangeSizeCallback)

    private external fun destroyVideoDecoder()

    /**
     * The forwarding callback reads onChangeSizeCallback on every size event, so a callback set
     * after the decoder exists still receives sizes. A surface stored earlier by setDecoderSurface
     * is reattached if it is still valid.
     */
    private fun onCreateVideoDecoder(decodeEnabled: Boolean) {
        createVideoDecoder(decodeEnabled, object: OnChangeSizeCallback {
            override fun onSize(width: Int, height: Int) {
                this@KCPNativeLib.onChangeSizeCallback?.onSize(width, height)
            }
        })
        surface?.let {
            if (it.isValid) {
                setDecoderSurface(it)
            }
        }
    }


    fun destroyDecoder() {
        destroyVideoDecoder()
    }

    private fun onAudioData(data: ByteArray, length: Int) {
        onAudioDataCallback?.onAudioData(data, length)
    }

    fun OnVideoData(id: Int, data: ByteArray?) {
    }

    /**
     * The flag is cleared before the native teardown, and disconnect runs before uninit. With no
     * active client, a call only logs.
     */
    fun onNetClientDisconnect() {
        synchronized(lockClient) {
            Logger2.d(TAG, "onNetClientDisconnect isClient:$isClient")
            if (isClient) {
                isClient = false
                NetClientDisconnect()
                NetClientUnInit()
            }
        }
    }

    /**
     * Starts a client only when none is active; a second call while connected only logs. The
     * nested onNetClientDisconnect takes lockClient again, which JVM monitors allow because they
     * are reentrant.
     */
    fun onNetClientInit(
        id: Int,
        ip: String?,
        port: Int = 0,
        timeout: Int = 5000
    ) {
        synchronized(lockClient) {
            Logger2.d(TAG, "onNetClientInit isClient:$isClient id:$id ip:$ip port:$port")
            if (!isClient) {
                onNetClientDisconnect()
                isClient = true
                NetClientInit(id)
                NetClientConnectServer(ip, port, timeout)
            }
        }
    }

    /**
     * Holding the client lock keeps a send from running while another thread is in init or
     * disconnect.
     */
    fun onNetClientSendData(id: Int, data: ByteArray) {
        synchronized(lockClient) {
            NetClientSendData(id, data)
        }
    }

    /**
     * The decoder is created before the native server is initialized and run. Calls made while a
     * server is already up only log.
     */
    fun onNetServerInit(port: Int, id: Int, enableDecode: Boolean = false) {
        synchronized(lockServer) {
            Logger2.d(TAG, "onNetServerInit isSerInit:$isSerInit, id:$id ,port:$port")
            if (!isSerInit) {
                onNetServerStop()
                onCreateVideoDecoder(enableDecode)
                isSerInit = true
                NetServerInit(port, id)
                NetServerRun()
            }
        }
    }

    /**
     * Stops the native server before destroying the decoder, reversing the start order. The result
     * of NetServerStop is ignored.
     */
    fun onNetServerStop() {
        synchronized(lockServer) {
            Logger2.d(TAG, "onNetServerStop isSerInit:$isSerInit")
            if (isSerInit) {
                isSerInit = false
                NetServerStop()
                destroyDecoder()
            }
        }
    }

    /**
     * The surface is stored even when null, so the next decoder created by onNetServerInit reuses
     * whatever was set last.
     */
    fun setDecoderSurface(surface: Surface?) {
        surface?.let {
            Logger2.d(TAG, "surface hashcode:${it.hashCode()}")
        }
        this.surface = surface
        setSurface(surface)
    }

    fun setOnAudioDataCallback(callback: OnAudioDataCallback?) {
        onAudioDataCallback = callback
    }

    fun setOnChangeSizeCallback(callback: OnChangeSizeCallback?) {
        onChangeSizeCallback = callback
    }

    companion object {
        private const val TAG = "KCPNativeLib"

        /**
         * Set and cleared only under lockClient.
         */
        @Volatile
        var isClient = false

        /**
         * Set and cleared only under lockServer.
         */
        @Volatile
        var isSerInit: Boolean = false

        private val lockClient = Any()
        private val lockServer = Any()

        val instance: KCPNativeLib by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            KCPNativeLib()
        }

        /**
         * Loads the native library once, when the class is first initialized, before any native
         * method can run through an instance.
         */
        init {
            System.loadLibrary("kcpnet")
        }
    }
}
