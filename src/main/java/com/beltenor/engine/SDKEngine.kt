/*
 * Defines the public engine API that callers reach through one shared instance. The companion
 * holds the handler message codes, network and port settings, and the screen-record limits read by
 * module code. INSTANCE is built on first access and is typed as the abstract class, so callers
 * see only the methods declared here. The flow is to set the callbacks, call init, search and then
 * connect. A connect ends with disconnect or destroy.
 */
package com.beltenor.engine

import android.content.Context
import com.beltenor.engine.entity.Device
import kotlin.LazyThreadSafetyMode

abstract class SDKEngine {
    
    companion object {
        /**
         * Each code equals its numeric suffix, so the raw 13 and 28 posted elsewhere in the module
         * match handlerType13 and handlerType28.
         */
        const val handlerType0  = 0
        const val handlerType1  = 1
        const val handlerType2  = 2
        const val handlerType3  = 3
        const val handlerType4  = 4
        const val handlerType5  = 5
        const val handlerType6  = 6
        const val handlerType7  = 7
        const val handlerType8  = 8
        const val handlerType9  = 9
        const val handlerType10 = 10
        const val handlerType11 = 11
        const val handlerType12 = 12
        const val handlerType13 = 13
        const val handlerType14 = 14
        const val handlerType15 = 15
        const val handlerType16 = 16
        const val handlerType17 = 17
        const val handlerType18 = 18
        const val handlerType19 = 19
        const val handlerType20 = 20
        const val handlerType21 = 21
        const val handlerType22 = 22
        const val handlerType23 = 23
        const val handlerType24 = 24
        const val handlerType25 = 25
        const val handlerType26 = 26
        const val handlerType27 = 27
        const val handlerType28 = 28
        const val handlerType29 = 29
        const val handlerType30 = 30
        const val handlerType31 = 31
        const val handlerType32 = 32
        const val handlerType33 = 33

        var remoteIp: String = ""
        /**
         * StartScreenCoroutine polls this flag and waits up to about 3 seconds for it to become
         * true before it starts recording.
         */
        internal var isCheckNetWork: Boolean = false

        var fileControlPort: Int = 99360
        var fileDataPort: Int = 99361

        /**
         * SYNCHRONIZED means the first access, even from several threads at once, creates exactly
         * one SDKEngineImpl, and every later access returns that same object.
         */
        val INSTANCE: SDKEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SDKEngineImpl() }

        /**
         * These three values are passed in this order to ScreenRecordManager.start as its size,
         * frame-rate and bit-type arguments.
         */
        internal var SCREEN_RECORD_MAX_SIZE = 1920
        internal var SCREEN_RECORD_MAX_FPS = 30
        internal var SCREEN_RECORD_BIT_TYPE = 1

        internal var bitValue: Double = 1.0
    }

    abstract fun setMsgCallBack(callBack: MsgCallBack)

    /**
     * In implementations this parameter shadows the companion field of the same name, so the field
     * must be qualified as SDKEngine.SCREEN_RECORD_BIT_TYPE.
     */
    abstract fun init(context: Context, SCREEN_RECORD_BIT_TYPE: Int)

    abstract fun getCurrentDevice(): Device?

    abstract fun setBtPairMsgCallBack(callBack: BtPairMsgCallBack)

    abstract fun connect(device: Device)

    abstract fun isBleEnabled(): Boolean

    abstract fun startSearch()

    abstract fun stopSearch()

    abstract fun scanRefresh()

    abstract fun updateDeviceName()

    abstract fun destroy()

    abstract fun setAllowControl(allow: Boolean)

    abstract fun btSwitch()

    abstract fun checkBtPair()
    
    abstract fun onSendTouchMessage(data: ByteArray)
    
    abstract fun setOnSmartControlCallBack(callBack: ISmartControlCallBack)

    abstract fun isScreenRecording(): Boolean

    abstract fun onStartScreenRecord(isFirstRecord: Boolean)

    abstract fun onSendClipboardContent(cantens: String)

    abstract fun onStopScreenRecord()

    abstract fun onStopScreenRecordWindow()

    abstract fun onSendSmartRemoteControl(dent: Int)

    abstract fun setEncodeQuality(width: Int,height: Int)

    abstract fun disconnect()

    abstract fun disconnectAP()

    abstract fun disconnectHid()

}
