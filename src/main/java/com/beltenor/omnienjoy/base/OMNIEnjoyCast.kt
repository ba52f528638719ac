/*
 * Defines the SDK's top-level contract for discovering, connecting, casting to and remotely
 * controlling nearby devices, with one shared instance and process-wide settings. Callers get the
 * implementation through INSTANCE, and the companion's mutable fields hold configuration such as
 * ports, encoder limits and feature switches that the whole process shares. The abstract methods
 * fall into two groups: setters that take callback interfaces for incoming events, and commands
 * such as connect, cast, control and exchange that act on an OMNIEnjoyDevice. The only concrete
 * state in the class itself is the KCP network handle, which getKcpNet returns as stored.
 */
package com.beltenor.omnienjoy.base

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import com.beltenor.common.AppConfigure
import com.beltenor.common.airplay.IAirplay
import com.beltenor.common.hid.IHid
import com.beltenor.common.kcpnet.IKcpNet
import com.beltenor.common.othercallback.INetWorkDelayCallback
import com.beltenor.omnienjoy.base.api.ProjectionCodeApi
import com.beltenor.omnienjoy.base.callback.IAudioFlowPlayLocalCallback
import com.beltenor.omnienjoy.base.callback.IBrightnessAndVolumeCallBack
import com.beltenor.omnienjoy.base.callback.ICarControlCallback
import com.beltenor.omnienjoy.base.callback.ICarMultimediaQueryStatusCallback
import com.beltenor.omnienjoy.base.callback.IClientSmartControlCallback
import com.beltenor.omnienjoy.base.callback.IControlCallback
import com.beltenor.omnienjoy.base.callback.ICustomBizCallback
import com.beltenor.omnienjoy.base.callback.IDeviceConnectStateCallback
import com.beltenor.omnienjoy.base.callback.IDeviceDiscoverCallback
import com.beltenor.omnienjoy.base.callback.IExchangeContentCallback
import com.beltenor.omnienjoy.base.callback.IMouseCallback
import com.beltenor.omnienjoy.base.callback.IOECastStateCallback
import com.beltenor.omnienjoy.base.callback.IPictureTransferCallback
import com.beltenor.omnienjoy.base.callback.IQuickApplicationCallback
import com.beltenor.omnienjoy.base.callback.IReceiveCastCallback
import com.beltenor.omnienjoy.base.callback.IRemoteControlCallback
import com.beltenor.omnienjoy.base.callback.IShareSpaceCallback
import com.beltenor.omnienjoy.base.callback.IShareSpaceRequestCallBack
import com.beltenor.omnienjoy.base.callback.ISmartControlCallback
import com.beltenor.omnienjoy.base.callback.ITouchpadCallback
import com.beltenor.omnienjoy.base.callback.IUpdateAutoUnlockPwdCallback
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

/**
 * Omni-Enjoy SDK 顶层接口
 *
 */
abstract class OMNIEnjoyCast {
    /**
     * Every field here is a plain var with no locking, so the values are shared by all code in the
     * process and the last write from any thread wins.
     */
    companion object {
        const val TAG = "OMNIEnjoyCast"

        /**
         * The first read builds OMNIEnjoyCastImpl while holding a lock, and every later read
         * returns that same object, so two threads that race on the first access still end up with
         * one instance.
         */
        val INSTANCE: OMNIEnjoyCast by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            OMNIEnjoyCastImpl()
        }

        //是否检查网络状态
        internal var isCheckNetWork = false

        //是否支持AirPlay
        var isAirPlay = false

        //自定义kcp far侧ip
        var remoteIp: String = ""

        //自定义本地kcp端口
        var kcpNetPort: Int = 0

        //自定义本地传输端口
        var transportPort: Int = AppConfigure.getPort()

        //是否支持KCP
        var supportKCP = 0

        //自定义预览port
        var previewProt = 0

        //is send audio flow
        var audioFlowCheckLocal = false

        //自定义屏幕录制码流最大的宽高
        internal var SCREEN_RECORD_MAX_SIZE = 1920

        // 自定义编码FPS
        internal var SCREEN_RECORD_MAX_FPS = 30

        // 自定义编码MAX bitRate
        internal var SCREEN_RECORD_BIT_TYPE = 1

        //码率
        internal var bitValue = 1.0f

        //编码格式
        internal var ENCODER_FORMAT = 1

        /**
         * The gamepad port is a String, while the file data and file control ports below are Ints.
         */
        var gamepadPort = ""

        //带连接码连接，默认连接
        var devConnectCode = ""

        /**
         * Both file transfer ports start at 0 and are public vars, so only outside assignment
         * changes them.
         */
        var fileDataPort=0

        var fileControlPort=0
    }

    /**
     * getKcpNet returns this public field with no check, so callers receive null until something
     * assigns it.
     */
    var onIKcpNet: IKcpNet? = null

    /**
     * The type allows null, so callers must handle the case where no device is current.
     */
    abstract val currentDevice: OMNIEnjoyDevice?

    abstract val iHid: IHid?

    abstract fun init(context: Context, config: OEConfig)

    /**
     * Declared as init's counterpart.
     */
    abstract fun unInit()

    /**
     * Kotlin does not let an override redeclare a default argument, so WLAN_MODE is the default
     * for every implementation when discoverDevice is called with no arguments.
     */
    abstract fun discoverDevice(
        modeEnum: OEModeEnum = OEModeEnum.WLAN_MODE
    )

    /**
     * Stops the search that discoverDevice starts.
     */
    abstract fun stopDiscover()

    /**
     * startOEServer and stopOEServer form a pair with no arguments.
     */
    abstract fun startOEServer()

    abstract fun stopOEServer()

    /**
     * Takes no mode, unlike startBroadcast.
     */
    abstract fun resetBroadcast()

    /**
     * 作为被控端，及初始化OMNIEnjoy广播服务，运行在WLAN中，当前设备可被局域网内所有设备发现
     */
    abstract fun startBroadcast(modeEnum: OEModeEnum)

    /**
     * 停止OMNIEnjoy广播服务
     */
    abstract fun stopBroadcast()

    /**
     * startCast and receiveCast both take a non-null device, but the parameter of receiveCast is
     * named as if it held a MirrorCastEntity.
     */
    abstract fun startCast(
        device: OMNIEnjoyDevice
    )

    abstract fun receiveCast(
        mirrorCastEntity: OMNIEnjoyDevice
    )

    /**
     * Accepts null, so callers can request a stop without holding a device.
     */
    abstract fun stopCast(
        device: OMNIEnjoyDevice?
    )

    //连接Android设备,连接状态通过[IDeviceConnectStateCallback]进行回调
    abstract fun connectDevice(
        device: OMNIEnjoyDevice,
        from: Int = 0
    )

    /**
     * Accepts null in the same way that disconnectDevice does.
     */
    abstract fun cancelConnect(device: OMNIEnjoyDevice?)

    /**
     * 断开连接
     * @param from 0.App层 1.sdk层
     */
    abstract fun disconnectDevice(
        device: OMNIEnjoyDevice?,
        from: Int = 0
    )

    abstract fun setKcpNet(iKcpNet: IKcpNet?)


    /**
     * 重设本机设备名称
     */
    abstract fun setDeviceName(deviceName: String)

    /**
     * 获取连接码
     */
    abstract fun getPinCode(type: DeviceType = DeviceType.DEV_TV
    ):String
    /**
     * This overload shares the DEV_TV default with the one above. A call that passes only a named
     * callback picks this version, which returns nothing, and a call with no arguments picks the
     * version that returns a String.
     */
    abstract fun getPinCode(type: DeviceType = DeviceType.DEV_TV,
    callback: ProjectionCodeApi.ProjectionCodeCallback
    )

    /**
     * 通过pin [pinCode]连接设备
     */
    abstract fun connectByPinCode(pinCode: String, callback: (Int, String) -> Unit = { _, _ -> })

    /**
     * 获取连接二维码
     */
    abstract fun getQRCode(width: Int, height: Float, margin: Float, type: DeviceType = DeviceType.DEV_TV): Bitmap?

    /**
     * 通过二维码[qrCode]连接设备
     */
    abstract fun connectByQRCode(qrCode: String, callback: (Int, String) -> Unit = { _, _ -> })


    /**
     * allowControl and refuseControl take no device, so they act on a request that is already
     * pending rather than one the caller names.
     */
    abstract fun allowControl()

    abstract fun refuseControl()

    /**
     * When the caller omits it, type is 2.
     */
    abstract fun enableControl(device: OMNIEnjoyDevice, type: Int = 2)

    abstract fun disableControl(device: OMNIEnjoyDevice)

    abstract fun setReceiveCastCallback(iReceiveCastCallback: IReceiveCastCallback)

    /**
     * 获取kcp对外接口
     */
    fun getKcpNet(): IKcpNet? = onIKcpNet


    /**
     * 创建打开APP申请dialog
     */
    abstract fun isAllowCast(state: Boolean = false, reason: String = "", code: Int = 0,any:Boolean = true,
                             deviceInfo: OMNIEnjoyDevice, mCastEntity: MirrorCastEntity?=null)

    abstract fun onVoice()

    abstract fun pairedDevices(deviceInfo: OMNIEnjoyDevice)

    // 是否允许链接设备，true则允许，false则断开连接
    abstract fun isAllowConnect(state: Boolean)

    /**
     * 获取本地声音焦点回调
     */
    abstract fun onCheckAudioFocus()

    /**
     * In both touchpad methods state defaults to false, so a call that omits it denies or
     * withdraws.
     */
    abstract fun isAllowTouchpad(deviceInfo: OMNIEnjoyDevice, state: Boolean = false)

    abstract fun requestTouchpad(deviceInfo: OMNIEnjoyDevice, state: Boolean = false)

    abstract fun setControlCallback(callback: IControlCallback)

    abstract fun setDeviceDiscoverCallback(deviceDiscoverCallback: IDeviceDiscoverCallback)

    abstract fun setDeviceConnectStateCallback(deviceConnectCallback: IDeviceConnectStateCallback)

    abstract fun setOECastStateStateCallback(oeCastStateCallBack: IOECastStateCallback)

    abstract fun setNetWorkDelayCallback(netWorkDelayCallback: INetWorkDelayCallback)

    abstract fun setIMouseCallback(mouseCallback: IMouseCallback)

    abstract fun onHome()

    abstract fun onBack()

    //减屏幕比的方式优化坐标偏移
    abstract fun onViewChangeSize(width: Int, height: Int)

    abstract fun onKeyboard()

    abstract fun setExchangeContentCallback(iExchangeContentCallback: IExchangeContentCallback)

    //寻车
    abstract fun setCarControl(carControl: Boolean)

    //车窗
    abstract fun setCarWindowControl(windowControl: Int = 0)

    //座椅  value 1:关 2:开  level 1:low 2:middle 3:height  seat 1:主驾 2:副驾
    abstract fun setCarSeatControl(seatType: String, value: Int = 1, level: Int = 0)

    //空调
    abstract fun setCarACControl(acType: String, carTemperature: Int = 0, temperatureUnit: Int = 0, acStateValue: Int = 0)

    abstract fun setBrightnessAndVolumeCallBack(iBrightnessAndVolumeCallBack: IBrightnessAndVolumeCallBack)

    abstract fun setShareSpaceCallBack(shareSpaceCallBack: IShareSpaceCallback)

    abstract fun setShareSpaceRequestCallBack(shareSpaceRequestCallBack: IShareSpaceRequestCallBack)


    abstract fun setUpdateAutoUnlockPwdCallback(updateAutoUnlockPwdCallback: IUpdateAutoUnlockPwdCallback)

    abstract fun setQuickApplicationCallback(iQuickApplicationCallback: IQuickApplicationCallback)

    /**
     * Exchange通信设置
     */
    abstract fun onSendExchange(content: String)

    /**
     * Exchange通信设置
     */
    abstract fun onExchange(type: Int = 0, content: String = "")

    /**
     * 触屏事件回调
     */
    abstract fun onTouchEvent(mouseEvent: MotionEvent)

    /**
     * 发送拖动消息
     */
    abstract fun onSendTouchMessage(touchMessage: ByteArray, distanceMessage: Boolean = false)

    //发送回车
    abstract fun onSendEnter()

    //设置屏幕录制参数
    abstract fun  setEncoderParameter(format:Int =2,type: Int =1,value: Int=1)

    // 主动申请设备IDR
    abstract fun requestIDR()

    /**
     * The only query here that returns a Boolean.
     */
    abstract fun isBleEnabled():Boolean

    //远程多任务
    abstract fun onMultiTask(value: Int)

    //更新音乐状态
    abstract fun setCarMediaStateChange(state: String)

    //多媒体控制
    abstract fun onCarControlMediaStateChange(carControl: Boolean)

    //申请音频流
    abstract fun requestAudioFlow(connected: Boolean)

    //传递音频流开关
    abstract fun setAudioFlow(connected: Boolean)

    //查询ADB转态
    abstract fun requestHasAdbState()

    /**
     * key and value are nullable with defaults of "" and 0, so an override has to cope with an
     * explicit null as well as the default.
     */
    abstract fun onResponseSmartControl(operation: String, seatName: String, key: String? = "", value: Int? = 0)

    /**
     * This method and onShareSpaceResponse below both take a ShareSpaceEntity.
     */
    abstract fun onShareSpaceRequest(shareSpaceEntity: ShareSpaceEntity)

    //申请剪切板内容
    abstract fun requestClipboardContent(content: String)

    //申请截图结果上报
    abstract fun requestPictureSaveLocation(state: Boolean)

    /**
     * The response side of onShareSpaceRequest.
     */
    abstract fun onShareSpaceResponse(shareSpaceEntity: ShareSpaceEntity)

    //应用控制
    abstract fun setCarControlCallback(carControlListener: ICarControlCallback?)
    /**
     * Unlike setCarControlCallback above, this parameter is non-null, so it cannot be used to
     * clear a registration.
     */
    abstract fun setCarMultimediaQueryStatusCallback(carMultimediaQueryStatusCallback: ICarMultimediaQueryStatusCallback)

    //SetSmartControlCallback Client端智能控制
    abstract fun setClientSmartControlCallback(iClientSmartControlCallback: IClientSmartControlCallback)
    //客户端智能控制回调Server端
    abstract fun setSmartControlCallback(SmartControlCallback: ISmartControlCallback)
    // server响应Client端的智能控制
    abstract fun onSmartControl(operation: String = "", seatName: String? = "", `val`: Int=0)

    /**
     * Registers the callback for the audioFlowCheckLocal feature in the companion.
     */
    abstract fun setAudioFlowPlayLocalCallback(audioFlowPlayLocalCallback: IAudioFlowPlayLocalCallback)

    //画面传输
    abstract fun setPictureTransferCallback(pictureTransferCallback: IPictureTransferCallback)

    // 扩展功能Callback
    abstract fun setRemoteControlCallback(iRemoteControlCallback: IRemoteControlCallback?)
    /**
     * The parameter is non-null, while setRemoteControlCallback accepts null.
     */
    abstract fun setTouchpadCallback(iTouchpadCallback: ITouchpadCallback)
    // 客户端对接接口
    abstract fun setIAirplay(iAirplay: IAirplay)
    /**
     * The property iHid has no setter in this class, so this method is the declared way to supply
     * the HID handle.
     */
    abstract fun setHid(iHid: IHid)
    /**
     * Like most registration methods here, it takes a single non-null callback.
     */
    abstract fun setCustomBizCallback(customBizCallback: ICustomBizCallback)


}
