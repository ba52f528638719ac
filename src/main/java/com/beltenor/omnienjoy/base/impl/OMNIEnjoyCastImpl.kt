/*
 * Implements the casting core: it finds peers, connects to one over TCP with peer-to-peer and
 * Bluetooth fallbacks, negotiates screen mirroring in both directions, and relays control,
 * clipboard, car-control and picture-transfer messages. Public calls post what codes to
 * exitHandler, which starts a background connect thread, while connectHandler runs a one-second
 * timeout tick beside it. Transport events arrive in stateCallback, and JSON business messages are
 * split by msgType into customRequestMsg and customResponseMsg. Mutable fields such as
 * currentDevice, deviceChecked, tryingTcp, p2pConnected and taskId tie these paths together, and
 * disconnectAll resets them. init must run first, because it wires the transport, recorder and
 * discovery callbacks and assigns the ports.
 */
package com.beltenor.omnienjoy.base.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import com.google.gson.Gson
import com.beltenor.audio.AudioFocusHelper
import com.beltenor.cast.base.Clipboard
import com.beltenor.cast.base.ControlEnable
import com.beltenor.cast.base.InitPorts
import com.beltenor.cast.base.PictureTransfer
import com.beltenor.cast.base.RemoveDeviceLauncher
import com.beltenor.cast.base.Rotation
import com.beltenor.cast.base.ScreenCalibrationData
import com.beltenor.cast.base.ScreenCalibrationStep
import com.beltenor.cast.base.StartBroadcastLauncher
import com.beltenor.cast.base.p2pConnectLauncher
import com.beltenor.audio.AudioManage
import com.beltenor.audio.OpusUtils
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.common.SameLAN
import com.beltenor.common.airplay.IAirplay
import com.beltenor.common.airplay.IServiceStateCallback
import com.beltenor.common.airplay.IUIPlayStateCallBack
import com.beltenor.common.hid.IHid
import com.beltenor.common.kcpnet.IKcpNet
import com.beltenor.common.othercallback.INetWorkDelayCallback
import com.beltenor.medialib.MP4MuxerManager
import com.beltenor.medialib.ScreenRecordManager
import com.beltenor.medialib.VideoManage
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.api.ProjectionCodeApi
import com.beltenor.omnienjoy.base.ble.BTClientConnect
import com.beltenor.omnienjoy.base.ble.BleManager
import com.beltenor.omnienjoy.base.ble.BtConnectCallback
import com.beltenor.omnienjoy.base.callback.IAudioFlowPlayLocalCallback
import com.beltenor.omnienjoy.base.callback.IBrightnessAndVolumeCallBack
import com.beltenor.omnienjoy.base.callback.ICarControlCallback
import com.beltenor.omnienjoy.base.callback.ICarMultimediaQueryStatusCallback
import com.beltenor.omnienjoy.base.callback.IClientSmartControlCallback
import com.beltenor.omnienjoy.base.callback.IControlCallback
import com.beltenor.omnienjoy.base.callback.ICustomBizCallback
import com.beltenor.omnienjoy.base.callback.IDeviceConnectStateCallback
import com.beltenor.omnienjoy.base.callback.IDeviceDiscoverCallback
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback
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
import com.beltenor.omnienjoy.base.entity.BizTypeEnum
import com.beltenor.omnienjoy.base.entity.CarControlACLocationEnum
import com.beltenor.omnienjoy.base.entity.CarControlACStatusEnum
import com.beltenor.omnienjoy.base.entity.CarControlSeatEnum
import com.beltenor.omnienjoy.base.entity.CarControlSeatLevelEnum
import com.beltenor.omnienjoy.base.entity.CarControlTypeEnum
import com.beltenor.omnienjoy.base.entity.CarControlWinEnum
import com.beltenor.omnienjoy.base.entity.ConnectError
import com.beltenor.omnienjoy.base.entity.ControlMode
import com.beltenor.omnienjoy.base.entity.ControlState
import com.beltenor.omnienjoy.base.entity.CustomBizManager
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.MirrorCastStateEntity
import com.beltenor.omnienjoy.base.entity.MsgTypeEnum
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.entity.PartnerId
import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import com.beltenor.omnienjoy.base.entity.VideoConfigEntity
import com.beltenor.omnienjoy.base.manager.SendCastManage
import com.beltenor.omnienjoy.base.manager.SysControlManage
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.base.server.DeviceDiscoveryManager
import com.beltenor.omnienjoy.base.server.OEServerManager
import com.beltenor.omnienjoy.base.utils.DecodingConnectUtil
import com.beltenor.omnienjoy.base.utils.QrCodeUtil
import com.beltenor.omnienjoy.base.utils.ShareSpaceUtil
import com.beltenor.omnienjoy.base.utils.SmartControlUtil
import com.beltenor.transport.TcpStateCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import app.tcp.MessageSender as TransportSDK
import app.text.TransferMessageHandler
import app.tcp.TcpCallback as TransportStateCallback
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random

/**
 * OmniEnjoy核心类
 */
class OMNIEnjoyCastImpl : OMNIEnjoyCast() {

    /**
     * The one peer this instance is connected or connecting to; null means idle, and most outgoing
     * calls return silently while it is null. disconnectAll and unInit clear it, and an incoming
     * device-check request creates it when the peer dialed in.
     */
    override var currentDevice: OMNIEnjoyDevice? = null
    internal var context: Context? = null
    internal var oeConfig: OEConfig? = null
    private var airplay: IAirplay? = null
    internal var hid: IHid? = null

    private var deviceDiscoverCallback: IDeviceDiscoverCallback? = null
    internal var deviceConnectStateCallback: IDeviceConnectStateCallback? = null
    private var oeCastStateCallback: IOECastStateCallback? = null
    private var controlCallback: IControlCallback? = null
    private var customBizCallback: ICustomBizCallback? = null
    private var carControlCallback: ICarControlCallback? = null
    private var remoteControlCallback: IRemoteControlCallback? = null
    private var audioFlowPlayLocalCallback: IAudioFlowPlayLocalCallback? = null
    private var receiveCastCallback: IReceiveCastCallback? = null
    private var touchpadCallback: ITouchpadCallback? = null
    private var exchangeContentCallback: IExchangeContentCallback? = null
    private var netWorkDelayCallback: INetWorkDelayCallback? = null
    private var mouseCallback: IMouseCallback? = null
    private var carMultimediaQueryStatusCallback: ICarMultimediaQueryStatusCallback? = null
    internal var pictureTransferCallback: IPictureTransferCallback? = null

    /**
     * Discovered devices keyed by devId. The discovery callback writes them under lock, and
     * onBLEDeviceRequestConnect scans the values to match a requesting Bluetooth MAC.
     */
    internal val deviceMap = LinkedHashMap<String, OMNIEnjoyDevice>()
    private val lock = Any()
    /**
     * When false, captured audio frames are not sent to the peer. It is set from the peer's
     * oecast_audio_play_status request or from setAudioFlow.
     */
    private var audioNeeded = true
    internal var deviceChecked = false  // 设备校验是否成功
    /**
     * Result value of the last STATE_CONNECTED transport event, passed unchanged to
     * onDeviceConnected.
     */
    private var connectState = 0
    /**
     * Set on the first STATE_CONNECTING event and cleared on connect or in disconnectAll. While it
     * is true, outgoing video frames are dropped, the timer reports a countdown, and a timeout is
     * reported as TYPE_RETRY_CONNECT_FAIL.
     */
    private var tryingTcp = false  // 标识是否是 TCP重试
    /**
     * Guards the connect thread's retry loop. Clearing it makes the thread stop at its next check,
     * within about a second while it sleeps between attempts.
     */
    private var isLoop = false // 连接线程是否继续循环
    /**
     * Set when exit message 0 starts a connect loop; from then on the Bluetooth onSuccess callback
     * is ignored.
     */
    private var connectStarted = false
    /**
     * True once a peer-to-peer link is up. The connect loop then dials p2pHost for car devices,
     * and the timer reports TYPE_P2P_TIMEOUT instead of a TCP timeout.
     */
    internal var p2pConnected = false
    internal var exiting = false
    internal var deviceAddress = ""
    /**
     * Set only for PC devices in connectDevice, and cleared when the P2P fallback is launched, so
     * one connectDevice call tries that fallback at most once.
     */
    private var canTryP2p = false // 局域网连接失败后是否可改走 p2p
    /**
     * Set true for SYS_CONTROL and for an accepted touchpad. While it is true, an
     * oecast_disable_control request only clears it; otherwise that request drops the hid link.
     */
    private var controlEnabled = false  // 是否已开启系统控制
    private var isBroadcasting = false
    private var mirrorCastEntity: MirrorCastEntity? = null
    var mirrorStart = false
    /**
     * Keys are MACs with the colons removed. A repeated index within 30 s of the last passive
     * connect is treated as a duplicate and ignored.
     */
    private val indexMap = LinkedHashMap<String, String>() // 对端 MAC 与最近一次请求连接的序号
    /**
     * Time of the last accepted passive connect request. It is one value for all peers, not one
     * per MAC.
     */
    private var lastPassiveConnectTime = 0L
    /**
     * Zero means no KCP conversation is set up. isAllowCast picks a value from 0 to 99 when it is
     * zero, and every teardown path resets it.
     */
    private var kcpConv = 0 // kcp的conv号，标识我们两台设备的通信，双方同时设置

    /**
     * Receives discovery events. init registers it only when the configured device type is not a
     * car.
     */
    private val discoverCallback = object : IDiscoveryCallback {
        var onPassivelyCount = 0

        // A peer asks us to connect: s is a one-character request index followed by the peer's
        // MAC. For s = "3AA:BB" the index is "3", and "AABB" is matched against the end of each
        // known devMac with its colons stripped. Only the first matching device is considered,
        // even when its request is then rejected.
        override fun onBLEDeviceRequestConnect(s: String?) {
            Logger2.d("OMNIEnjoyCast", "onBLEDeviceRequestConnect devId:$s")
            if (s != null) {
                val index = s.substring(0, 1)
                val tempBtMac2 = s.substring(1).replace(":", "")
                Logger2.d("OMNIEnjoyCast", "对端请求连接  devMac =$tempBtMac2 index:$index")
                for (device in deviceMap.values) {
                    Logger2.d("OMNIEnjoyCast", "devMac$device")
                    val tempBtMac = device.devMac.replace(":", "")
                    if (!tempBtMac.endsWith(tempBtMac2)) {
                        continue
                    }
                    val tempIndex = indexMap[tempBtMac]
                    var realTempIndex2: String? = ""
                    //30s过期
                    if (index == tempIndex && System.currentTimeMillis() - lastPassiveConnectTime > 30000L) {
                        Logger2.e("OMNIEnjoyCast", "onPassively tempIndex == index")
                    } else {
                        realTempIndex2 = tempIndex
                    }
                    // Only an idle instance, with no check done and no current device, accepts the
                    // request. The stored index and time are updated before connectDevice runs
                    // with connectType 1.
                    if (!deviceChecked && currentDevice == null && index != realTempIndex2) {
                        indexMap[tempBtMac] = index
                        lastPassiveConnectTime = System.currentTimeMillis()
                        connectDevice(device, 1)
                    }
                    return
                }
            }
        }

        // Forwards the device to the app first, then records it in deviceMap by devId under lock.
        // runBlocking waits for the launched coroutine, so the map is updated before the call
        // returns. Errors are swallowed.
        override fun onDeviceFound(device: OMNIEnjoyDevice?) {
            deviceDiscoverCallback?.onDeviceFound(device)
            try {
                synchronized(lock) {
                    runBlocking(EmptyCoroutineContext) {
                        launch {
                            device?.let { deviceMap[it.devId] = it }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Forwards the loss to the app, then runs RemoveDeviceLauncher for the id under the same
        // lock. A null id is only forwarded.
        override fun onDeviceLost(i: Int, s: String?) {
            deviceDiscoverCallback?.onDeviceLost(i, s)
            try {
                synchronized(lock) {
                    if (s != null) runBlocking(EmptyCoroutineContext) { RemoveDeviceLauncher(this@OMNIEnjoyCastImpl, s)() }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Relays local screen-recorder events to the peer as oecast_* mirror cast state requests and
     * ships the encoded frames. Every handler returns silently when no device is current.
     */
    private val screenRecordCallback = object : ScreenRecordManager.ScreenRecordCallback {
        // Visibility is sent as 1 or 0.
        override fun appIsVisible(visible: Boolean) {
            val device = currentDevice ?: return
            SendCastManage.sendMirrorCastState(
                device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_screen_visible", if (visible) 1 else 0
            )
        }

        // Audio goes over the KCP channel only when the peer reports supportKCP >= 1 and local
        // support is 1; otherwise it goes over TCP as frame type 34. Nothing is sent when devId is
        // empty or audioNeeded is false.
        override fun audio_change(bs: ByteArray?) {
            val device = currentDevice ?: return
            if (!TextUtils.isEmpty(device.devId) && audioNeeded) {
                if (device.supportKCP >= 1 && OMNIEnjoyCast.supportKCP == 1) {
                    onIKcpNet?.onNetClientSendData(252, bs!!)
                } else {
                    sendAudioMessage(device.devId, bs!!)
                }
            }
        }

        override fun brightness_change(brightness: Int) {
            val device = currentDevice ?: return
            SendCastManage.sendMirrorCastState(
                device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_brightness", brightness
            )
        }

        override fun cmd_change(s: String?) {
        }

        // Rotation is sent with the angle, then 1 for landscape or 0 for portrait.
        override fun rotation_change(isLandscape: Boolean, rotation: Int, width: Int, height: Int) {
            val device = currentDevice ?: return
            SendCastManage.sendMirrorCastState(
                device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_rotation", rotation, if (isLandscape) 1 else 0
            )
        }

        override fun screen_change(state: Int) {
            val device = currentDevice ?: return
            SendCastManage.sendMirrorCastState(
                device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_screen_state", state
            )
        }

        // Maps recorder states to cast callbacks. Each failure state first runs stopCast, then
        // reports onCastFila with its own code: 205 for STATE_REFUSE, 204 for STATE_ENCODE_ERROR
        // and 206 for STATE_ERROR. STATE_STOP reports onCastStart with a null entity, which is how
        // this class reports a finished cast on every stop path.
        override fun screen_state_change(state: ScreenRecordManager.ScreenRecordCallback.StateEnum?) {
            Logger2.d("OMNIEnjoyCast", "ScreenRecordManager state:$state")
            when (state) {
                ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_SUCCESS -> {
                    val device = currentDevice ?: return
                    // System control is set up only when the app runs as uid 1000, Android's
                    // system uid. With a non-zero recording display, the size comes from the
                    // display whose id is 2; otherwise the recorder's own screen size is used.
                    if (AppConfigure.getApplicationContext().applicationInfo.uid == 1000) {
                        if (ScreenRecordManager.getInstance().displayId != 0) {
                            val displayManager =
                                AppConfigure.getContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                            val display = displayManager.displays.firstOrNull { it.displayId == 2 }
                            if (display != null) {
                                val point = Point()
                                display.getRealSize(point)
                                SysControlManage.getInstance().init(point.x, point.y)
                            }
                        } else {
                            SysControlManage.getInstance().init(
                                ScreenRecordManager.getInstance().screenSize.width,
                                ScreenRecordManager.getInstance().screenSize.height
                            )
                        }
                    }
                    oeCastStateCallback?.onCastSuccess(device)
                }

                ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_REFUSE -> {
                    val device = currentDevice ?: return
                    stopCast(device)
                    oeCastStateCallback?.onCastFila(device, 205, CustomBizManager.onErrorCode(205))
                }

                ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_ERROR -> {
                    val device = currentDevice ?: return
                    stopCast(device)
                    oeCastStateCallback?.onCastFila(device, 204, CustomBizManager.onErrorCode(204))
                }

                ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ERROR -> {
                    val device = currentDevice ?: return
                    stopCast(device)
                    oeCastStateCallback?.onCastFila(device, 206, CustomBizManager.onErrorCode(206))
                }

                ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_STOP -> {
                    val device = currentDevice ?: return
                    stopCast(device)
                    oeCastStateCallback?.onCastStart(device, null)
                }

                else -> {
                }
            }
        }

        // Frames are dropped while a TCP retry is in progress. Otherwise the same KCP-or-TCP
        // choice as for audio applies, with TCP frame type 51.
        override fun video_change(bs: ByteArray?) {
            if (tryingTcp) {
                return
            }
            val device = currentDevice ?: return
            if (device.supportKCP >= 1 && OMNIEnjoyCast.supportKCP == 1) {
                onIKcpNet?.onNetClientSendData(254, bs!!)
            } else {
                sendVideoMsg(device.devId, bs!!)
            }
        }
    }

    /**
     * Runs the one-second connect timeout ticks on the main thread. All scheduling goes through
     * startConnectTimer and stopConnectTimer.
     */
    private val connectHandler = Handler(Looper.getMainLooper())
    /**
     * Counts timer ticks since the last stopConnectTimer, which is the number of seconds spent
     * connecting.
     */
    private var connectAttempts = 0 // 已连接计时（秒）
    /**
     * Seconds allowed before onConnectTimerTick reports a timeout. Every restart in this class
     * sets it back to 30.
     */
    internal var connectTimeout = 30 // 最新一次的连接超时时间

    /**
     * Transport callbacks: JSON business messages, raw media and input frames, send confirmations
     * and connection state changes.
     */
    private val stateCallback = object : TransportStateCallback {
        // The payload is UTF-8 JSON; msgType 1 is a request from the peer and 2 is a response. Any
        // exception, from parsing or from either handler, is answered with status 100 for the
        // bizType read so far (0 if parsing failed earlier) and reported as TYPE_RECEIVE_CUSTOM. A
        // request missing one of its required fields ends up here too.
        override fun rev_custom_msg(devId: String?, type: Byte, data: ByteArray?) {
            val customCmdData = String(data!!, Charsets.UTF_8)
            var bizType = 0
            try {
                val json = JSONObject(customCmdData)
                val msgType = json.getInt("msgType")
                bizType = json.getInt("bizType")
                Logger2.d(
                    "OMNIEnjoyCast",
                    "[享屏][" + BizTypeEnum.getBizType(bizType) + "][对端" + MsgTypeEnum.getMsgType(msgType) + "]:" + customCmdData
                )
                if (msgType == 1) {
                    customRequestMsg(json)
                } else if (msgType == 2) {
                    customResponseMsg(json)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.e("OMNIEnjoyCast", "Exception e=" + e.message + "\n customCmdData:" + customCmdData)
                val device = currentDevice ?: return
                SendCastManage.onResponse(device.devId, "", bizType, 100)
                deviceConnectStateCallback?.onDeviceConnectFail(
                    ConnectError.TYPE_RECEIVE_CUSTOM.errorType, ConnectError.TYPE_RECEIVE_CUSTOM.errorMsg
                )
            }
        }

        // Routes binary frames by type: 34 to audio playback except on a car configuration, 68 to
        // system control, 102 to the remote-control mouse callback, and 51 to both the video
        // decoder and the MP4 muxer. The same numbers are the frame types this class uses when
        // sending audio, touch and video.
        override fun rev_msg(devId: String?, type: Byte, data: ByteArray?) {
            when (type.toInt()) {
                34 -> {
                    val config = oeConfig
                    if (config != null && config.deviceType != DeviceType.DEV_CAR) {
                        AudioManage.getInstance().rev_msg(devId, type, data)
                    }
                }

                68 -> SysControlManage.getInstance().rev_msg(devId, type, data)
                102 -> remoteControlCallback?.onMouseEvent(devId, data)
                51 -> {
                    VideoManage.getInstance().putData("10002", data)
                    MP4MuxerManager.getInstance().putVideoData(data)
                }
            }
        }

        // Type 18 frames carry the JSON business messages. Once our own BIZ_DEVICE_DISCONNECT has
        // gone out, pending exit messages are cleared and the local reset (message -1) runs 500 ms
        // later, which replaces any longer delay set by disconnectDevice or cancelConnect.
        override fun sendSuccess(type: Byte, data: ByteArray?) {
            if (type.toInt() == 18) {
                val json = String(data!!, Charsets.UTF_8)
                if (JSONObject(json).getInt("bizType") == BizTypeEnum.BIZ_DEVICE_DISCONNECT.code) {
                    Logger2.e("OMNIEnjoyCast", "断开连接 bizType 5  device=$currentDevice")
                    exitHandler.removeCallbacksAndMessages(null)
                    exitHandler.sendEmptyMessageDelayed(-1, 500L)
                }
            }
        }

        // STATE_CONNECTED_TCP is ignored, so the connected state is handled only through
        // STATE_CONNECTED.
        override fun stateChange(
            devId: String?,
            s1: String?,
            verCode: Int,
            state: TcpStateCallback.StateEnum?,
            result: Int,
            isServer: Boolean
        ) {
            if (state == TcpStateCallback.StateEnum.STATE_CONNECTED_TCP) {
                return
            }
            when (state) {
                // As a client before the device check, we only send the check request and keep the
                // timer running; the connection is reported when the peer's response arrives. As a
                // server, or once checked, the timer and retry flag are cleared and the app is
                // told at once, and a client still sends its check.
                TcpStateCallback.StateEnum.STATE_CONNECTED -> {
                    // Records the connected id through setRefuseDevId; disconnectAll and
                    // isAllowConnect(true) set it back to empty.
                    TransportSDK.getInstance().setRefuseDevId(devId)
                    connectState = result
                    val device = currentDevice ?: return
                    device.devId = devId!!
                    device.verCode = verCode
                    if (!deviceChecked && !isServer) {
                        SendCastManage.deviceStateCheck(devId, MsgTypeEnum.MSG_REQUEST.code, device.connectType)
                    } else {
                        stopConnectTimer()
                        tryingTcp = false
                        if (!isServer) {
                            SendCastManage.deviceStateCheck(devId, MsgTypeEnum.MSG_REQUEST.code, device.connectType)
                        }
                        deviceConnectStateCallback?.onDeviceConnected(device, connectState)
                    }
                }

                // A transport error ends any cast but keeps the session. The app gets the same
                // null-entity onCastStart used for a finished cast.
                TcpStateCallback.StateEnum.STATE_ERROR -> {
                    val device = currentDevice ?: return
                    stopCast(device)
                    oeCastStateCallback?.onCastStart(device, null)
                }

                // Cancel and refuse are reported with their own error types and then fully reset,
                // but only while a device is current.
                TcpStateCallback.StateEnum.STATE_CANCEL -> {
                    if (currentDevice != null) {
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.TYPE_TCP_CANCEL.errorType, ConnectError.TYPE_TCP_CANCEL.errorMsg
                        )
                        disconnectAll()
                    }
                }

                TcpStateCallback.StateEnum.STATE_REFUSE -> {
                    if (currentDevice != null) {
                        Logger2.d(
                            "OMNIEnjoyCast",
                            "onDeviceConnectStateCallback is null " + (deviceConnectStateCallback == null)
                        )
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.CONNECT_REFUSE_CMD0.errorType, ConnectError.CONNECT_REFUSE_CMD0.errorMsg
                        )
                        disconnectAll()
                    }
                }

                // The first STATE_CONNECTING switches into retry mode with a fresh 30-second
                // window. Later ones are ignored until STATE_CONNECTED or disconnectAll clears
                // tryingTcp.
                TcpStateCallback.StateEnum.STATE_CONNECTING -> {
                    Logger2.d(
                        "OMNIEnjoyCast",
                        "onDeviceConnectStateCallback STATE_CONNECTING isTryTcp:$tryingTcp timeOut:$connectTimeout"
                    )
                    if (!tryingTcp) {
                        stopConnectTimer()
                        tryingTcp = true
                        connectTimeout = 30
                        startConnectTimer()
                    }
                }

                TcpStateCallback.StateEnum.STATE_NETWORK_DELAY -> netWorkDelayCallback?.onNetWorkDelay()

                // A disconnect with result -1 is reported as CONNECT_FALSE; no reset happens here.
                TcpStateCallback.StateEnum.STATE_DISCONNECTED -> {
                    if (currentDevice != null && result == -1) {
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.CONNECT_FALSE.errorType, ConnectError.CONNECT_FALSE.errorMsg
                        )
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Task id of the latest outgoing cast or disconnect request, or of the last incoming request.
     * Replies such as the car media status reuse it, so it must be set before they are sent.
     */
    private var taskId = ""
    internal var deviceName = ""
    private val appVersionCode: Int = AppConfigure.getAppVersionCode()

    /**
     * Bluetooth socket events during a Bluetooth-assisted connect. Each failure state maps to its
     * own ConnectError, and it is reported and reset only while the device check has not
     * completed. States other than 0 and 2 to 6 are ignored.
     */
    internal val btSocketCallBack: BtConnectCallback = object : BtConnectCallback {
        override fun onDisconnect(btMac: String, state: Int, verCode: Int) {
            Logger2.e("OMNIEnjoyCast", "bt socket onDisconnect state=$state")
            // The transport's isAirPlay flag is cleared on every Bluetooth disconnect, whatever
            // the state.
            TransportSDK.getInstance().isAirPlay = false
            when (state) {
                0 -> {
                    // States 0 and 3 also need a current device, and they store the reported
                    // verCode on it before failing.
                    val device = currentDevice ?: return
                    device.verCode = verCode
                    if (!deviceChecked) {
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.TYPE_CONNECT_REFUSE_P2P.errorType, ConnectError.TYPE_CONNECT_REFUSE_P2P.errorMsg
                        )
                        disconnectAll()
                    }
                }

                2 -> if (!deviceChecked) {
                    deviceConnectStateCallback?.onDeviceConnectFail(
                        ConnectError.TYPE_BT_REV_CANCEL.errorType, ConnectError.TYPE_BT_REV_CANCEL.errorMsg
                    )
                    disconnectAll()
                }

                3 -> if (!deviceChecked) {
                    val device = currentDevice ?: return
                    device.verCode = verCode
                    deviceConnectStateCallback?.onDeviceConnectFail(
                        ConnectError.TYPE_WIFI_CONNECT_FALSE.errorType, ConnectError.TYPE_WIFI_CONNECT_FALSE.errorMsg
                    )
                    disconnectAll()
                }

                4 -> if (!deviceChecked) {
                    deviceConnectStateCallback?.onDeviceConnectFail(
                        ConnectError.TYPE_CONNECT_BTMAC_PC_4.errorType, ConnectError.TYPE_CONNECT_BTMAC_PC_4.errorMsg
                    )
                    disconnectAll()
                }

                5 -> if (!deviceChecked) {
                    deviceConnectStateCallback?.onDeviceConnectFail(
                        ConnectError.TYPE_CONNECT_BTMAC_HOT_FAIL.errorType, ConnectError.TYPE_CONNECT_BTMAC_HOT_FAIL.errorMsg
                    )
                    disconnectAll()
                }

                6 -> if (!deviceChecked) {
                    deviceConnectStateCallback?.onDeviceConnectFail(
                        ConnectError.TYPE_BT_SOCKET_CONNECT_ERROR.errorType, ConnectError.TYPE_BT_SOCKET_CONNECT_ERROR.errorMsg
                    )
                    disconnectAll()
                }
            }
        }

        override fun onFail(isFail: Boolean, btMac: String) {
        }

        override fun onGetMyBtMac(myMac: String) {
        }

        // The peer asks us to join its hotspot. The P2P attempt and the timer are stopped, and the
        // ssid, pwd, error code and verCode are stored on the device before onToConnectHot.
        // disconnectAll then clears currentDevice, so only the device object handed to the app
        // keeps these details.
        override fun onHotConnect(ssid: String, pwd: String, errorCode: Int, verCode: Int) {
            Logger2.e("OMNIEnjoyCast", "onHotConnect bt socket ssid ssid=$errorCode")
            P2PDiscoverHelper.getInstance().disconnect()
            stopConnectTimer()
            val device = currentDevice ?: return
            device.devSsid = ssid
            device.pwd = pwd
            device.errorCode = errorCode
            device.verCode = verCode
            deviceConnectStateCallback?.onToConnectHot(
                device, ConnectError.TYPE_TO_HOT.errorType, ConnectError.TYPE_TO_HOT.errorMsg
            )
            disconnectAll()
        }

        override fun onPairSuccess(btMac: String) {
        }

        // The Bluetooth side returned the peer's address. It is ignored once a connect loop has
        // started. Before the check, it marks p2pConnected, tears down the Bluetooth client and
        // posts exit message 0 to dial host and port over TCP.
        override fun onSuccess(btMac: String, ip: String, port: Int, verCode: Int) {
            if (connectStarted) {
                return
            }
            Logger2.d("OMNIEnjoyCast", "P2P 连接 ip:$ip,port:$port,本机Ip:" + AppConfigure.getLocalIp())
            val device = currentDevice ?: return
            device.host = ip
            device.port = port
            device.verCode = verCode
            if (!deviceChecked) {
                p2pConnected = true
                BTClientConnect.getInstance().onDestroy()
                exitHandler.sendEmptyMessage(0)
            }
        }
    }

    /**
     * Carries the connect and teardown steps as what codes, so a delayed teardown can be cancelled
     * with removeCallbacksAndMessages(null) and replaced by a sooner or different one.
     */
    internal val exitHandler: Handler = Handler(TransferMessageHandler(this, 2))

    companion object {
        /** The exit handler's messages: -3 screen off, -2 shut down, -1 disconnect, 0 connect, 1 send a disconnect. */
        fun handleExitMessage(impl: OMNIEnjoyCastImpl, msg: Message): Boolean = with(impl) {
            Logger2.e("OMNIEnjoyCast", "exitHandler what=" + msg.what)
            when (msg.what) {
                -3 -> {
                    deviceConnectStateCallback?.onDeviceDisconnect(null)
                    disconnectAll()
                    SmartControlUtil.getInstance().controlKey(26)
                }

                -2 -> {
                    deviceConnectStateCallback?.onDeviceDisconnect(null)
                    disconnectAll()
                    SmartControlUtil.getInstance().shutDown()
                }

                -1 -> {
                    deviceConnectStateCallback?.onDeviceDisconnect(null)
                    disconnectAll()
                }

                0 -> {
                    // Once this is set, later Bluetooth onSuccess callbacks are ignored. isLoop is
                    // cleared here, and the new thread sets it again when it starts.
                    connectStarted = true
                    isLoop = false
                    if (currentDevice != null) {
                        stopConnectTimer()
                        connectTimeout = 30
                        startConnectTimer()
                        startConnectThread()
                    }
                }

                1 -> {
                    sendDisconnect(0)
                    exitHandler.sendEmptyMessageDelayed(-1, 1000L)
                }
            }
            false
        }
    }

    /**
     * Hooks the shared P2P helper. On success, the peer-to-peer address replaces the LAN host,
     * queued exit messages are cleared, and message 0 starts a new connect loop. On failure, the
     * session is reported as TYPE_P2P_CONNECT_FALSE and reset.
     */
    init {
        P2PDiscoverHelper.getInstance().onP2pConnectSuccess = { host ->
            Logger2.d("OMNIEnjoyCast", "p2pConnectSuccess  host:$host")
            currentDevice?.p2pHost = host
            currentDevice?.host = ""
            Logger2.d("OMNIEnjoyCast", "P2p 连接成功，去连接TCP")
            p2pConnected = true
            exitHandler.removeCallbacksAndMessages(null)
            exitHandler.sendEmptyMessage(0)
        }
        P2PDiscoverHelper.getInstance().onP2pConnectFailure = { _, _ ->
            p2pConnected = false
            deviceConnectStateCallback?.onDeviceConnectFail(
                ConnectError.TYPE_P2P_CONNECT_FALSE.errorType, ConnectError.TYPE_P2P_CONNECT_FALSE.errorMsg
            )
            disconnectAll()
        }
    }

    /**
     * 每秒一次的连接计时，超时后按当前连接方式上报失败
     */
    private fun onConnectTimerTick() {
        // Worked trace with connectTimeout 30: ticks 1 to 30 raise connectAttempts to 30,
        // reporting 29 down to 0 seconds left during a retry, and tick 31 finds 30 >= 30 and
        // fails, so about 31 s pass. The failure type is chosen in order: a TCP retry first, then
        // an active P2P link (which is also disconnected), then a plain TCP timeout.
        if (connectAttempts >= connectTimeout) {
            if (tryingTcp) {
                deviceConnectStateCallback?.onDeviceConnectFail(
                    ConnectError.TYPE_RETRY_CONNECT_FAIL.errorType, ConnectError.TYPE_RETRY_CONNECT_FAIL.errorMsg
                )
            } else if (p2pConnected) {
                P2PDiscoverHelper.getInstance().disconnect()
                deviceConnectStateCallback?.onDeviceConnectFail(
                    ConnectError.TYPE_P2P_TIMEOUT.errorType, ConnectError.TYPE_P2P_TIMEOUT.errorMsg
                )
            } else {
                deviceConnectStateCallback?.onDeviceConnectFail(
                    ConnectError.TYPE_TCP_TIMEOUT.errorType, ConnectError.TYPE_TCP_TIMEOUT.errorMsg
                )
            }
            disconnectAll()
            return
        }
        connectAttempts++
        Logger2.e("OMNIEnjoyCast", "connecting time=$connectAttempts")
        if (tryingTcp) {
            currentDevice?.let {
                deviceConnectStateCallback?.onDeviceConnecting(it, 1, connectTimeout - connectAttempts)
            }
        }
        // Each tick schedules the next one, so the chain runs until a timeout or stopConnectTimer.
        startConnectTimer()
    }

    /**
     * Drops any pending tick before posting the next one, so only one chain runs. It does not
     * reset connectAttempts; only stopConnectTimer does.
     */
    internal fun startConnectTimer() {
        connectHandler.removeCallbacksAndMessages(null)
        connectHandler.postDelayed({ onConnectTimerTick() }, 1000L)
    }

    /**
     * Resetting the counter here is what gives each new timer chain its full window.
     */
    internal fun stopConnectTimer() {
        connectAttempts = 0
        connectHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The HI96 model answers with the stored devConnectCode. Other models ask ProjectionCodeApi
     * for a code built from the local IP and transport port. Before init the callback is never
     * invoked.
     */
    override fun getPinCode(deviceType: DeviceType, projectionCodeCallback: ProjectionCodeApi.ProjectionCodeCallback) {
        val config = oeConfig ?: return
        if (DeviceModel.getDeviceModel(config.devModel) == DeviceModel.OMNIENJOY_HI96) {
            projectionCodeCallback.onSuccess(OMNIEnjoyCast.devConnectCode, null)
            return
        }
        val localIpAddress = NetManager.getLocalIpAddress()
        ProjectionCodeApi.getInstance()
            .getProjectionCode(localIpAddress, OMNIEnjoyCast.transportPort, deviceType, projectionCodeCallback)
    }

    /**
     * Blocking form of getPinCode; it returns an empty string before init.
     */
    override fun getPinCode(deviceType: DeviceType): String {
        val config = oeConfig ?: return ""
        if (DeviceModel.getDeviceModel(config.devModel) == DeviceModel.OMNIENJOY_HI96) {
            return OMNIEnjoyCast.devConnectCode
        }
        return ProjectionCodeApi.getInstance()
            .getProjectionCode(NetManager.getLocalIpAddress(), OMNIEnjoyCast.transportPort, deviceType)
    }

    /**
     * Resets the session. The loop flag and timer stop first, so no retry or timeout fires
     * mid-teardown, and the transport is disconnected by devId before currentDevice is cleared.
     * The devId is kept for the audio clean-up, with "01" used when no device was current. P2P is
     * kept on a car configuration, while the KCP conversation, server and client are always
     * stopped.
     */
    internal fun disconnectAll() {
        isLoop = false
        stopConnectTimer()
        Logger2.e("OMNIEnjoyCast", "5  disconnectAll device=$currentDevice")
        currentDevice?.let { TransportSDK.getInstance().disconnect(it.devId) }
        val audioDevId = currentDevice?.devId ?: "01"
        currentDevice = null
        tryingTcp = false
        deviceChecked = false
        TransportSDK.getInstance().setRefuseDevId("")
        ScreenRecordManager.getInstance().stop()
        TransportSDK.getInstance().closeClient()
        SysControlManage.getInstance().onDestroy()
        val config = oeConfig
        if (config != null && config.deviceType != DeviceType.DEV_CAR) {
            P2PDiscoverHelper.getInstance().disconnect()
        }
        kcpConv = 0
        onIKcpNet?.onNetServerStop()
        onIKcpNet?.onNetClientDisconnect()
        AudioManage.getInstance().clean(audioDevId)
    }

    /**
     * 启动后台 连接线程；
     */
    private fun startConnectThread() {
        // connectCount and tcpResult are local to this call and captured by the thread, so each
        // connect loop counts only its own failures.
        var connectCount = 0
        var tcpResult = -1
        // Each attempt closes the old client and dials. A non-negative result ends the loop, and
        // the device check then continues in stateChange. On failure, fallbacks and limits depend
        // on the device type; otherwise the thread waits about 3 s and retries.
        Thread {
            isLoop = true
            while (isLoop) {
                val device = currentDevice ?: break
                try {
                    Logger2.d("OMNIEnjoyCast", "ip=" + device.host + " , p2pIp=" + device.p2pHost + ", port=" + device.port)
                    OMNIEnjoyCast.remoteIp = device.host
                    TransportSDK.getInstance().closeClient()
                    // Car devices dial p2pHost once a peer-to-peer link exists; all others dial
                    // host.
                    val result = if (device.devType == DeviceType.DEV_CAR.type && p2pConnected && device.p2pHost.isNotBlank()) {
                        TransportSDK.getInstance().connect(device.port, device.p2pHost)
                    } else {
                        TransportSDK.getInstance().connect(device.port, device.host)
                    }
                    tcpResult = result
                    if (result < 0) {
                        TransportSDK.getInstance().closeClient()
                        connectCount++
                        Logger2.d("OMNIEnjoyCast", "tcpResult=$tcpResult ,connectCount=$connectCount isLoop=$isLoop")
                        // PC fallback: when the device was not reached through a cast code, the
                        // second failure hands over to p2pConnectLauncher and ends this thread.
                        // Example: failure 1 leaves connectCount at 1 and the thread sleeps 3 s;
                        // failure 2 gives connectCount 2 > 1, and P2P starts.
                        if (currentDevice?.devType == DeviceType.DEV_PC.type && canTryP2p) {
                            val castCode: Boolean? = currentDevice?.isCastCode()
                            if (!castCode!! && connectCount > 1) {
                                canTryP2p = false
                                Logger2.d("OMNIEnjoyCast", "去连接p2p")
                                isLoop = false
                                val p2pDevice = currentDevice!!
                                p2pConnectLauncher(this, p2pDevice)
                                return@Thread
                            }
                        }
                        // Car with p2pFlag 1 and a known P2P MAC: the first failure without a P2P
                        // link starts P2P. Once P2P is up, the new thread's count starts again at
                        // 0, and its second failure is final and reported as CONNECT_FALSE.
                        if (currentDevice?.devType == DeviceType.DEV_CAR.type && currentDevice?.p2pFlag == 1) {
                            val devP2PMac = currentDevice?.devP2PMac
                            if (!devP2PMac.isNullOrEmpty()) {
                                if (connectCount > 0 && !p2pConnected) {
                                    canTryP2p = false
                                    Logger2.d("OMNIEnjoyCast", "车机去连接p2p")
                                    isLoop = false
                                    val p2pDevice = currentDevice!!
                                    p2pConnectLauncher(this, p2pDevice)
                                    return@Thread
                                }
                                if (connectCount > 1 && p2pConnected) {
                                    deviceConnectStateCallback?.onDeviceConnectFail(
                                        ConnectError.CONNECT_FALSE.errorType, ConnectError.CONNECT_FALSE.errorMsg
                                    )
                                    disconnectAll()
                                    return@Thread
                                }
                            }
                        }
                        // Failure limits by type: DEV_MAC and DEV_TV give up on the second
                        // failure, DEV_PC and DEV_CAR on the fourth. Without a P2P link and
                        // outside the peer's LAN the error is TYPE_NOT_SAME_LAN; otherwise it is
                        // CONNECT_FALSE.
                        if (currentDevice != null && (
                                    currentDevice?.devType == DeviceType.DEV_MAC.type && connectCount > 1
                                            || currentDevice?.devType == DeviceType.DEV_TV.type && connectCount > 1
                                            || currentDevice?.devType == DeviceType.DEV_PC.type && connectCount > 3
                                            || currentDevice?.devType == DeviceType.DEV_CAR.type && connectCount > 3)
                        ) {
                            isLoop = false
                            if (!p2pConnected && !SameLAN.isInSameLAN(context!!, currentDevice?.host!!)) {
                                deviceConnectStateCallback?.onDeviceConnectFail(
                                    ConnectError.TYPE_NOT_SAME_LAN.errorType, ConnectError.TYPE_NOT_SAME_LAN.errorMsg
                                )
                                disconnectAll()
                                return@Thread
                            }
                            deviceConnectStateCallback?.onDeviceConnectFail(
                                ConnectError.CONNECT_FALSE.errorType, ConnectError.CONNECT_FALSE.errorMsg
                            )
                            disconnectAll()
                            return@Thread
                        }
                        TransportSDK.getInstance().closeClient()
                        if (currentDevice != null) {
                            // Sleeps in 1 s steps and checks isLoop each time, so disconnectAll
                            // stops a waiting thread within about a second.
                            var i = 0
                            while (isLoop && i < 3) {
                                try {
                                    Thread.sleep(1000L)
                                } catch (e: Exception) {
                                }
                                i++
                            }
                        }
                        if (isLoop) {
                            continue
                        }
                    }
                } catch (e: Exception) {
                }
                // Reached after a successful dial or after any exception; either one ends the loop
                // without a retry.
                isLoop = false
            }
        }.start()
    }

    /**
     * A fresh taskId is assigned before the device check. The BIZ_DEVICE_DISCONNECT request then
     * carries the reason, and sendSuccess schedules the local reset once it has gone out. With no
     * current device nothing is sent.
     */
    private fun sendDisconnect(reason: Int) {
        val map = HashMap<String, Any>()
        taskId = UUID.randomUUID().toString()
        map["disconnectReason"] = reason
        val device = currentDevice ?: return
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_DEVICE_DISCONNECT.code, map
        )
    }

    /**
     * Handles a request from the peer. taskId is overwritten first, so later replies reuse the
     * peer's id. The top-level fields are read with throwing getters, so a request missing any of
     * them stops here and is answered with status 100 by rev_custom_msg.
     */
    private fun customRequestMsg(json: JSONObject) {
        taskId = json.getString("taskId")
        val bizType = json.getInt("bizType")
        val payload = json.getJSONObject("payload")
        val devId = json.getString("devId")
        val devName = json.getString("devName")
        val devMac = json.getString("devMac")
        val devType = json.getInt("devType")
        val verCode = json.getInt("verCode")
        val devModel = json.getString("devModel")
        when (bizType) {
            BizTypeEnum.BIZ_DEVICE_CHECK.code -> {
                json.getInt("devOS")
                // bizPorts must hold at least two Int entries, the file data port and then the
                // file control port. The other payload fields are optional and keep their defaults
                // when absent.
                val bizPorts = payload.getJSONArray("bizPorts")
                Logger2.i("OMNIEnjoyCast", "${bizPorts.get(0)}, ${bizPorts.get(1)}")
                val fileDataPort = bizPorts.get(0) as Int
                val fileControlPort = bizPorts.get(1) as Int
                val devIp = payload.getString("devIp")
                var isSysPermission = 0
                try {
                    isSysPermission = payload.getInt("isSysPermission")
                } catch (e: Exception) {
                }
                var hidStatus = 0
                try {
                    hidStatus = payload.getInt("hidStatus")
                } catch (e: Exception) {
                }
                var autoUnlockPwd = ""
                try {
                    autoUnlockPwd = payload.getString("autoUnlockPwd")
                } catch (e: Exception) {
                }
                var screenWidth = 0
                try {
                    screenWidth = payload.getInt("screenWidth")
                } catch (e: Exception) {
                }
                var screenHeight = 0
                try {
                    screenHeight = payload.getInt("screenHeight")
                } catch (e: Exception) {
                }
                var hidControlMode = 1
                try {
                    hidControlMode = payload.getInt("hidControlMode")
                } catch (e: Exception) {
                }
                var supportKCP = 0
                try {
                    supportKCP = payload.getInt("supportKCP")
                } catch (e: Exception) {
                }
                var hasAdb = false
                try {
                    hasAdb = payload.getBoolean("hasAdb")
                } catch (e: Exception) {
                }
                var connectType = 0
                try {
                    connectType = payload.getInt("connectType")
                } catch (e: Exception) {
                }
                // A device is built from the payload only when none is current, as when the peer
                // dialed in. If we dialed, the existing device object is kept unchanged.
                if (currentDevice == null) {
                    currentDevice = OMNIEnjoyDevice()
                    currentDevice?.apply {
                        this.devId = devId
                        this.devName = devName
                        this.devMac = devMac
                        this.devType = devType
                        this.host = devIp
                        this.autoUnlockPwd = autoUnlockPwd
                        this.fileControlPort = fileControlPort
                        this.fileDataPort = fileDataPort
                        this.verCode = verCode
                        this.hidStatus = hidStatus
                        this.screenWidth = screenWidth
                        this.screenHeight = screenHeight
                        setIsSysPermission(isSysPermission)
                        this.hidControlMode = hidControlMode
                        this.supportKCP = supportKCP
                        setDebuggable(hasAdb)
                        this.connectType = connectType
                        this.devModel = devModel
                    }
                }
                Logger2.d("OMNIEnjoyCast", "custom_request_msg connectState:$connectState")
                // The app decides through onDeviceConnected: true answers the check, while false
                // or a missing callback refuses with status 104. deviceChecked is set either way,
                // and the timer stops.
                val allowed = deviceConnectStateCallback?.onDeviceConnected(currentDevice!!, connectState)
                deviceChecked = true
                if (allowed == true) {
                    SendCastManage.deviceStateCheck(devId, MsgTypeEnum.MSG_RESPONSE.code)
                } else {
                    SendCastManage.onResponse(devId, taskId, BizTypeEnum.BIZ_DEVICE_CHECK.code, 104)
                }
                stopConnectTimer()
            }

            BizTypeEnum.BIZ_CLIPBOARD.code -> {
                val clipboardData = payload.getString("clipboardData")
                Logger2.i("OMNIEnjoyCast", "clipboardContent:$clipboardData")
                val result: Int
                // An empty clipboard text is answered with status 100. Any other text is applied
                // through Clipboard and answered with 0.
                if (clipboardData == "") {
                    result = 100
                } else {
                    Clipboard(clipboardData)
                    result = 0
                }
                currentDevice?.let { SendCastManage.onResponse(it.devId, taskId, bizType, result) }
            }

            BizTypeEnum.BIZ_REMOTE_CONTROL.code -> {
                val type = payload.getString("type")
                when (type) {
                    // Shutdown and screen-off clear the check, tell the peer we disconnect and
                    // drop the transport. One second later message -2 or -3 resets the session and
                    // performs the local action.
                    SmartControlTypeEnum.SMART_CONTROL_SHUTDOWN.type -> {
                        deviceChecked = false
                        val device = currentDevice ?: return
                        sendDisconnect(0)
                        TransportSDK.getInstance().disconnect(device.devId)
                        exitHandler.sendEmptyMessageDelayed(-2, 1000L)
                    }

                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_OFF.type -> {
                        deviceChecked = false
                        val device = currentDevice ?: return
                        sendDisconnect(0)
                        TransportSDK.getInstance().disconnect(device.devId)
                        exitHandler.sendEmptyMessageDelayed(-3, 1000L)
                    }

                    // A touchpad request is only passed to the app here; the app answers through
                    // isAllowTouchpad.
                    SmartControlTypeEnum.SMART_CONTROL_TOUCHPAD.type -> touchpadCallback?.onControlCallback(true, true)

                    SmartControlTypeEnum.SMART_CONTROL_DISABLE_TOUCHPAD.type -> {
                        controlEnabled = false
                        touchpadCallback?.onControlCallback(true, false)
                    }

                    // Showing the mouse is acknowledged at once with result 1. Other control
                    // types, hiding the mouse included, are handled by SmartControlUtil as
                    // requests.
                    SmartControlTypeEnum.SMART_CONTROL_MOUSE.type -> {
                        mouseCallback?.onShowMouse(true)
                        SendCastManage.onResponseSmartControl(taskId, type, 1)
                    }

                    SmartControlTypeEnum.SMART_CONTROL_DISABLE_MOUSE.type -> {
                        mouseCallback?.onShowMouse(false)
                        SmartControlUtil.getInstance().onSmartControlType(true, taskId, payload)
                    }

                    else -> SmartControlUtil.getInstance().onSmartControlType(true, taskId, payload)
                }
            }

            // The mirror type picks the action: 0 ends the incoming cast while keeping the
            // session, 1 is a cast offer, and 2 asks us to start casting.
            BizTypeEnum.BIZ_MIRROR_CAST.code -> {
                val entity = Gson().fromJson(payload.toString(), MirrorCastEntity::class.java)
                Logger2.d("OMNIEnjoyCast", "mirrorCastEntity:$entity")
                when (entity.type) {
                    0 -> {
                        kcpConv = 0
                        hid?.disConnect()
                        ScreenRecordManager.getInstance().stop()
                        currentDevice?.let { oeCastStateCallback?.onCastStart(it, entity) }
                        airplay?.stopAirplay()
                        Logger2.d("OMNIEnjoyCast", "结束投屏")
                        onIKcpNet?.onNetServerStop()
                        onIKcpNet?.onNetClientDisconnect()
                        AudioManage.getInstance().clean(currentDevice?.devId ?: "01")
                    }

                    // With no receiveCastCallback the offer is accepted automatically with code 0
                    // and H.264. Otherwise the app answers later through isAllowCast.
                    1 -> {
                        Logger2.d("OMNIEnjoyCast", "onReceiveCastCallback is null:" + (receiveCastCallback == null))
                        val callback = receiveCastCallback
                        if (callback != null) {
                            callback.onReceiveCast(taskId, currentDevice!!, entity)
                        } else {
                            isAllowCast(true, taskId, 0, true, currentDevice!!, entity)
                        }
                    }

                    // Starting here sends our own mirror request, and recording begins when the
                    // peer's response arrives.
                    2 -> currentDevice?.let { startCast(it) }
                }
            }

            BizTypeEnum.BIZ_CAST_STATE_CONTROL.code -> {
                val entity = Gson().fromJson(payload.toString(), MirrorCastStateEntity::class.java)
                when (entity.parameterType) {
                    "oecast_cast_data_state_query" -> {
                        // Answers whether cast data is arriving, based on mirrorStart, which the
                        // airplay play-state callback updates. An unreceived answer also reports
                        // the cast as finished.
                        val parameterName =
                            if (mirrorStart) "oecast_cast_data_received" else "oecast_cast_data_unreceived"
                        Logger2.d("OMNIEnjoyCast", "parameterName:$parameterName")
                        val device = currentDevice ?: return
                        SendCastManage.sendMirrorCastState(devId, MsgTypeEnum.MSG_RESPONSE.code, parameterName)
                        if (parameterName == "oecast_cast_data_unreceived") {
                            oeCastStateCallback?.onCastStart(device, null)
                        }
                    }

                    "oecast_rotation" -> runBlocking {
                        // Applies the rotation through Rotation, then tells the app.
                        Rotation(entity)
                        oeCastStateCallback?.onRotationChange(entity)
                    }

                    "oecast_bt_paired_devices" -> currentDevice?.let {
                        SendCastManage.sendMirrorCastState(
                            it.devId, MsgTypeEnum.MSG_RESPONSE.code, "oecast_bt_paired_devices"
                        )
                    }

                    "oecast_request_disable_control" -> {
                    }

                    "oecast_idr_request" -> ScreenRecordManager.getInstance().requestKey()

                    "oecast_audio_play_status" -> {
                        // playState 1 means the peer wants our audio, so captured audio is sent
                        // and audioFlowCheckLocal becomes false. Any other value keeps audio
                        // local.
                        audioNeeded = entity.playState == 1
                        OMNIEnjoyCast.audioFlowCheckLocal = !audioNeeded
                        ScreenRecordManager.getInstance().isNeedAudio(audioNeeded)
                        audioFlowPlayLocalCallback?.onAudioFlowPlay(OMNIEnjoyCast.audioFlowCheckLocal)
                    }

                    "oecast_request_enable_control" -> {
                        val device = currentDevice ?: return
                        val callback = controlCallback
                        // With no controlCallback the request is granted at once through
                        // allowControl.
                        if (callback == null) {
                            allowControl()
                        } else {
                            callback.onRequestControl(device)
                        }
                    }

                    "oecast_screen_calibration_data" -> {
                        // calibrationData is a JSON array string of numbers; for example
                        // "[1.5,2,3]" becomes [1.5, 2.0, 3.0]. It is applied only when state is 1,
                        // and the state is echoed back. Any parse error drops the request with no
                        // reply.
                        try {
                            val calibrationData = payload.getString("calibrationData")
                            Logger2.i("OMNIEnjoyCast", "RES_ADJUSTING_RESULT data=$calibrationData")
                            val array = JSONArray(calibrationData)
                            val data = DoubleArray(array.length())
                            val state = payload.getInt("state")
                            for (i in 0 until array.length()) {
                                data[i] = array.get(i).toString().toDouble()
                            }
                            if (state == 1) {
                                ScreenCalibrationData(data)
                            }
                            currentDevice?.let {
                                SendCastManage.sendMirrorCastState(
                                    it.devId, MsgTypeEnum.MSG_RESPONSE.code, "oecast_screen_calibration_data", state
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }

                    "oecast_screen_calibration_step" -> {
                        val stepData = entity.stepData
                        if (stepData != null) {
                            try {
                                val step = stepData.step
                                val x = stepData.x
                                val y = stepData.y
                                Logger2.i("OMNIEnjoyCast", "RES_ADJUSTING_RESULT step=$step,x=$x,y=$y")
                                ScreenCalibrationStep(x, y, step)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    "oecast_screen_visible" -> oeCastStateCallback?.onScreenVisible(payload.getInt("visible"))

                    "oecast_screen_state" -> {
                        val callback = oeCastStateCallback ?: return
                        // States 3 to 6 map to screen off, on, lock and unlock; other values are
                        // ignored.
                        when (payload.getInt("state")) {
                            3 -> callback.onScreenOff()
                            4 -> callback.onScreenOn()
                            5 -> callback.onScreenLock()
                            6 -> callback.onScreenUnlock()
                        }
                    }

                    "oecast_brightness" -> {
                    }

                    "oecast_screen_calibration_request" -> runBlocking {
                        hid?.startCalibration()
                    }

                    "oecast_disable_control" -> {
                        // When system control is active, only the flag is cleared. Otherwise the
                        // hid link is disconnected, and runBlocking waits for the launched
                        // coroutine to finish.
                        if (controlEnabled) {
                            controlEnabled = false
                        } else if (currentDevice != null) {
                            runBlocking(EmptyCoroutineContext) {
                                launch {
                                    hid?.disConnect()
                                }
                            }
                        }
                    }

                    "oecast_enable_control" -> {
                        // Stores the peer's MAC first. SYS_CONTROL is confirmed at once and
                        // enables control. Bluetooth touch or mouse modes go through ControlEnable
                        // with the entity, and any other mode is answered with status 103.
                        val device = currentDevice ?: return
                        device.devMac = devMac
                        val controlMode = entity.controlMode
                        controlEnabled = if (controlMode == ControlMode.SYS_CONTROL.type) {
                            SendCastManage.sendMirrorCastState(
                                device.devId, MsgTypeEnum.MSG_RESPONSE.code, "oecast_control_status",
                                ControlState.CONTROL_STATE_CONNECTED.code
                            )
                            true
                        } else {
                            if (controlMode != ControlMode.BT_TOUCH_CONTROL.type
                                && controlMode != ControlMode.BT_MOUSE_CONTROL.type
                            ) {
                                SendCastManage.onResponse(device.devId, taskId, bizType, 103)
                            } else {
                                device.ControlEnable(this, entity)
                            }
                            false
                        }
                    }
                }
            }

            BizTypeEnum.BIZ_DEVICE_DISCONNECT.code -> {
                // The transport is closed before the reason is read. Reason 0 is an ordinary
                // disconnect and resets at once, replacing queued exit messages. Reasons 1 to 3
                // report TYPE_VERSION_LOW, TYPE_TCP_CANCEL or CONNECT_CAR_WINDOWS_IN_BACKGROUND
                // before the reset.
                TransportSDK.getInstance().disconnect(currentDevice?.devId)
                TransportSDK.getInstance().setRefuseDevId("")
                TransportSDK.getInstance().closeClient()
                when (payload.getInt("disconnectReason")) {
                    0 -> {
                        exitHandler.removeCallbacksAndMessages(null)
                        exitHandler.sendEmptyMessage(-1)
                    }

                    1 -> {
                        if (currentDevice != null) {
                            deviceConnectStateCallback?.onDeviceConnectFail(
                                ConnectError.TYPE_VERSION_LOW.errorType, ConnectError.TYPE_VERSION_LOW.errorMsg
                            )
                        }
                        disconnectAll()
                    }

                    2 -> {
                        if (currentDevice != null) {
                            deviceConnectStateCallback?.onDeviceConnectFail(
                                ConnectError.TYPE_TCP_CANCEL.errorType, ConnectError.TYPE_TCP_CANCEL.errorMsg
                            )
                        }
                        disconnectAll()
                    }

                    3 -> {
                        if (currentDevice != null) {
                            deviceConnectStateCallback?.onDeviceConnectFail(
                                ConnectError.CONNECT_CAR_WINDOWS_IN_BACKGROUND.errorType,
                                ConnectError.CONNECT_CAR_WINDOWS_IN_BACKGROUND.errorMsg
                            )
                        }
                        disconnectAll()
                    }
                }
            }

            BizTypeEnum.BIZ_EXCHANGE_URL.code -> {
                val type = payload.getInt("type")
                // Type 1 also turns control off before forwarding. Types 2 and 3 go to the
                // exchange callback, and other types forward targetUrl to the business callback.
                when (type) {
                    1 -> {
                        controlEnabled = false
                        customBizCallback?.onExchangeUrl(type)
                    }

                    2 -> exchangeContentCallback?.onExchangeContent(payload.getString("content"))
                    3 -> exchangeContentCallback?.onEnterEvent()
                    else -> customBizCallback?.onExchangeUrl(type, payload.getString("targetUrl"))
                }
            }

            // Share-space requests are handled by ShareSpaceUtil, with true marking them as
            // incoming requests.
            BizTypeEnum.BIZ_SHARE_SPACE.code -> ShareSpaceUtil.getInstance().onRevSpaceType(true, taskId, payload)

            BizTypeEnum.BIZ_FLOW_DETECTION.code -> {
            }

            // The ADB state is answered only while a device is current.
            BizTypeEnum.BIZ_ADB_STATE.code -> {
                if (currentDevice != null) {
                    SendCastManage.onAdbState(taskId, MsgTypeEnum.MSG_RESPONSE.code)
                }
            }

            BizTypeEnum.BIZ_CAR_CONTROL.code -> {
                if (currentDevice == null) {
                    return
                }
                // Unknown type strings are ignored. Status and location lookups may return null
                // and are passed on as they are, while window and seat events are dropped unless
                // every lookup succeeds.
                val carType = CarControlTypeEnum.fromCode(payload.getString("type")) ?: return
                when (carType) {
                    CarControlTypeEnum.CAR_CONTROL_START -> carControlCallback?.carControl(true)
                    CarControlTypeEnum.CAR_CONTROL_END -> carControlCallback?.carControl(false)

                    CarControlTypeEnum.AC_STATUS,
                    CarControlTypeEnum.AC_AUTO_STATUS,
                    CarControlTypeEnum.AC_COOLING_STATUS -> {
                        val status = CarControlACStatusEnum.fromCode(payload.getInt("status"))
                        carControlCallback?.onACEvent(carType, status, null, null)
                    }

                    CarControlTypeEnum.AC_TEMPERATURE -> {
                        val location = CarControlACLocationEnum.fromCode(payload.getInt("location"))
                        val value = payload.getInt("value")
                        carControlCallback?.onACEvent(carType, null, location, value)
                    }

                    CarControlTypeEnum.AC_SPEED -> {
                        val value = payload.getInt("value")
                        carControlCallback?.onACEvent(carType, null, null, value)
                    }

                    CarControlTypeEnum.WINDOWS_STATUS -> {
                        val win = CarControlWinEnum.fromCode(payload.getInt("value"))
                        if (win != null) {
                            carControlCallback?.onWinEvent(win)
                        }
                    }

                    CarControlTypeEnum.SEAT_VENTILATION_STATUS,
                    CarControlTypeEnum.SEAT_HEATING_STATUS,
                    CarControlTypeEnum.SEAT_MASSAGE_STATUS -> {
                        val level = CarControlSeatLevelEnum.fromCode(payload.getInt("value"))
                        val seat = CarControlSeatEnum.fromCode(payload.getInt("seat"))
                        if (level != null && seat != null) {
                            carControlCallback?.onSeatEvent(carType, seat, level)
                        }
                    }

                    CarControlTypeEnum.MULTIMEDIA_QUERY_STATUS,
                    CarControlTypeEnum.MULTIMEDIA_PLAY,
                    CarControlTypeEnum.MULTIMEDIA_PAUSE,
                    CarControlTypeEnum.MULTIMEDIA_PREVIOUS,
                    CarControlTypeEnum.MULTIMEDIA_NEXT -> {
                        // Playback commands are forwarded to the app. For a status query, its
                        // answer is sent back, with a null result counted as not playing, under
                        // the request's taskId.
                        val playing = carControlCallback?.onMediaEvent(carType)
                        if (carType == CarControlTypeEnum.MULTIMEDIA_QUERY_STATUS) {
                            onCarControlMediaStateChange(playing == true)
                        }
                    }

                    else -> {
                    }
                }
            }

            // Picture-transfer requests pass their type string to PictureTransfer.
            BizTypeEnum.BIZ_PICTURE_TRANSFER.code -> {
                val type = payload.getString("type")
                PictureTransfer(type)
            }
        }
    }

    /**
     * Handles the peer's answer to one of our requests. Every field is optional with a default,
     * but a response without a payload is ignored. A missing status counts as 0 and is treated
     * like success: statuses 0 to 2 dispatch by bizType, 201 and 202 go to onVipExpires, and the
     * rest are errors.
     */
    private fun customResponseMsg(json: JSONObject) {
        var devConnectCode = ""
        var responseTaskId = ""
        try {
            responseTaskId = json.getString("taskId")
        } catch (e: Exception) {
        }
        var devId = ""
        try {
            devId = json.getString("devId")
        } catch (e: Exception) {
        }
        var devType = -1
        var bizType = -1
        try {
            bizType = json.getInt("bizType")
        } catch (e: Exception) {
        }
        var devName = ""
        try {
            devName = json.getString("devName")
        } catch (e: Exception) {
        }
        var devMac = ""
        try {
            devMac = json.getString("devMac")
        } catch (e: Exception) {
        }
        var devModel = ""
        try {
            devModel = json.getString("devModel")
        } catch (e: Exception) {
        }
        try {
            devType = json.getInt("devType")
        } catch (e: Exception) {
        }
        val payload: JSONObject
        try {
            payload = json.getJSONObject("payload")
        } catch (e: Exception) {
            return
        }
        var status = 0
        try {
            status = payload.getInt("status")
        } catch (e: Exception) {
        }
        if (status == 0 || status == 1 || status == 2) {
            when (bizType) {
                BizTypeEnum.BIZ_DEVICE_CHECK.code -> {
                    // Device check answered: the timer stops, then the peer's details overwrite
                    // the current device, which is created if needed.
                    stopConnectTimer()
                    var hidStatus = 0
                    try {
                        hidStatus = payload.getInt("hidStatus")
                    } catch (e: Exception) {
                    }
                    var isSysPermission = 0
                    try {
                        isSysPermission = payload.getInt("isSysPermission")
                    } catch (e: Exception) {
                    }
                    // Without bizPorts the ports default to [0, 0, 0]. When the array is
                    // non-empty, index 0 must be an Int, while indexes 1 and 2 fall back to 0.
                    val bizPorts = try {
                        payload.getJSONArray("bizPorts")
                    } catch (e: Exception) {
                        JSONArray().apply {
                            put(0)
                            put(0)
                            put(0)
                        }
                    }
                    var trafficMonitor = 0
                    try {
                        trafficMonitor = payload.getInt("trafficMonitor")
                    } catch (e: Exception) {
                    }
                    // trafficMonitor 0 turns network checking on. bitValue is reset to 1.0, so
                    // setEncoderParameter applies no quality cut until something lowers it.
                    OMNIEnjoyCast.isCheckNetWork = trafficMonitor == 0
                    OMNIEnjoyCast.bitValue = 1.0f
                    var verCode = 0
                    try {
                        verCode = json.getInt("verCode")
                    } catch (e: Exception) {
                    }
                    var supportKCP = 0
                    try {
                        supportKCP = payload.getInt("supportKCP")
                    } catch (e: Exception) {
                    }
                    var gamepadPort = ""
                    try {
                        gamepadPort = payload.getString("gamepadPort")
                    } catch (e: Exception) {
                    }
                    try {
                        devConnectCode = payload.getString("devConnectCode")
                    } catch (e: Exception) {
                    }
                    if (currentDevice == null) {
                        currentDevice = OMNIEnjoyDevice()
                    }
                    currentDevice?.let { device ->
                        device.devId = devId
                        device.devType = devType
                        device.devName = devName
                        device.verCode = verCode
                        device.devMac = devMac
                        device.devModel = devModel
                        device.setIsSysPermission(isSysPermission)
                        if (bizPorts.length() > 0) {
                            device.fileDataPort = bizPorts.get(0) as Int
                            var fileControlPort = 0
                            try {
                                fileControlPort = bizPorts.get(1) as Int
                            } catch (e: Exception) {
                            }
                            device.fileControlPort = fileControlPort
                        }
                        var udpPort = 0
                        try {
                            udpPort = bizPorts.get(2) as Int
                        } catch (e: Exception) {
                        }
                        device.udpPort = udpPort
                        device.hidStatus = hidStatus
                        device.supportKCP = supportKCP
                        device.devConnectCode = devConnectCode
                        device.gamepadPort = gamepadPort
                    }
                    // After the connection is reported, a recording already running is
                    // renegotiated with startCast; otherwise, if a check had already completed,
                    // any cast is stopped. deviceChecked is set last, so that test still sees the
                    // earlier state.
                    deviceConnectStateCallback?.onDeviceConnected(currentDevice!!, connectState)
                    if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
                        startCast(currentDevice!!)
                    } else if (deviceChecked) {
                        stopCast(currentDevice)
                    }
                    deviceChecked = true
                }

                BizTypeEnum.BIZ_REMOTE_CONTROL.code -> {
                    val type = payload.getString("type")
                    if (type == SmartControlTypeEnum.SMART_CONTROL_TOUCHPAD.type) {
                        // controlResult 1 enables touchpad control; any other value leaves it off.
                        val controlResult = payload.getInt("controlResult")
                        controlEnabled = controlResult == 1
                        touchpadCallback?.onControlCallback(false, controlResult == 1)
                    } else if (type == SmartControlTypeEnum.SMART_CONTROL_DISABLE_TOUCHPAD.type) {
                        controlEnabled = false
                        touchpadCallback?.onControlCallback(false, false)
                    } else {
                        SmartControlUtil.getInstance().onSmartControlType(false, responseTaskId, payload)
                    }
                }

                BizTypeEnum.BIZ_MIRROR_CAST.code -> {
                    val entity = Gson().fromJson(payload.toString(), MirrorCastEntity::class.java)
                    Logger2.d("OMNIEnjoyCast", "mirrorCastEntity:$entity\nmDevice:$currentDevice")
                    // Type 1 means the peer accepted our cast. A KCP client joins the peer's
                    // conversation when both sides report supportKCP 1.
                    if (entity.type == 1) {
                        Logger2.d(
                            "OMNIEnjoyCast",
                            "客户端收到：kcpConv：" + entity.kcpConv + ",host:" + currentDevice?.host + ",port:" + entity.kcpPort
                        )
                        val remoteSupportKCP = (currentDevice?.supportKCP ?: 0) == 1
                        Logger2.d(
                            "OMNIEnjoyCast",
                            "remoteSupportKCP:$remoteSupportKCP,localSupportKCP:" + OMNIEnjoyCast.supportKCP
                        )
                        if (remoteSupportKCP && OMNIEnjoyCast.supportKCP == 1) {
                            onIKcpNet?.onNetClientInit(entity.kcpConv, currentDevice?.host, entity.kcpPort)
                        }
                        // If the recorder is already running, a key frame and fresh screen state
                        // and rotation are requested instead of a restart. Otherwise the codec
                        // comes from videoConfig.videoCodec, falling back to 1 when absent, and
                        // recording starts with the size, fps and bit type set by
                        // setEncoderParameter.
                        if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
                            ScreenRecordManager.getInstance().requestKey()
                            ScreenRecordManager.getInstance().getScreenStateChange()
                            ScreenRecordManager.getInstance().getRotationChange()
                        } else {
                            try {
                                ScreenRecordManager.getInstance().setMimeType(entity.videoConfig?.videoCodec!!)
                            } catch (e: Exception) {
                                ScreenRecordManager.getInstance().setMimeType(1)
                            }
                            if (currentDevice != null) {
                                stopConnectTimer()
                                // On API level 34 and above the stored result data is cleared
                                // before the recorder starts.
                                if (Build.VERSION.SDK_INT >= 34) {
                                    ScreenRecordManager.getInstance().setResultData(null)
                                }
                                currentDevice?.let { device ->
                                    Logger2.d("OMNIEnjoyCast", "调用编码器")
                                    ScreenRecordManager.getInstance().setDevType(device.devType)
                                    ScreenRecordManager.getInstance().start(
                                        OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE,
                                        OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS,
                                        OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE,
                                        true
                                    )
                                }
                            }
                        }
                    }
                }

                BizTypeEnum.BIZ_CAST_STATE_CONTROL.code -> {
                    val entity = Gson().fromJson(payload.toString(), MirrorCastStateEntity::class.java)
                    when (entity.parameterType) {
                        "oecast_bt_paired_devices" -> {
                            Logger2.i("OMNIEnjoyCast", "btPairEntities size=" + entity.deviceList?.size)
                            val device = currentDevice ?: return
                            controlCallback?.onBluetoothPairList(device, entity.deviceList!!)
                        }

                        "oecast_allow_control_result" -> {
                            // Only a connected result takes effect. SYS_CONTROL just enables
                            // control, while Bluetooth modes need the peer's MAC from the response
                            // and are answered with 103 when it is empty.
                            if (entity.controlResult == ControlState.CONTROL_STATE_CONNECTED.code) {
                                val controlMode = entity.controlMode
                                if (controlMode == ControlMode.SYS_CONTROL.type) {
                                    Logger2.d("OMNIEnjoyCast", "系统控制")
                                    controlEnabled = true
                                } else if (controlMode == ControlMode.BT_TOUCH_CONTROL.type
                                    || controlMode == ControlMode.BT_MOUSE_CONTROL.type
                                ) {
                                    Logger2.d("OMNIEnjoyCast", "蓝牙控制")
                                    controlEnabled = false
                                    val device = currentDevice ?: return
                                    device.devMac = devMac
                                    if (TextUtils.isEmpty(device.devMac)) {
                                        SendCastManage.onResponse(device.devId, responseTaskId, bizType, 103)
                                    } else {
                                        device.ControlEnable(this, entity)
                                    }
                                }
                            }
                        }

                        "oecast_control_status" -> {
                            if (currentDevice != null) {
                                // Unknown control state codes are ignored.
                                val state = ControlState.fromCode(entity.controlState)
                                if (state != null) {
                                    controlCallback?.onControlState(state)
                                }
                            }
                        }
                    }
                }

                BizTypeEnum.BIZ_SHARE_SPACE.code ->
                    ShareSpaceUtil.getInstance().onRevSpaceType(false, responseTaskId, payload)

                BizTypeEnum.BIZ_FLOW_DETECTION.code -> {
                }

                BizTypeEnum.BIZ_ADB_STATE.code -> {
                    val device = currentDevice ?: return
                    device.setDebuggable(payload.getBoolean("hasAdb"))
                    deviceConnectStateCallback?.onDeviceInfoChange(device)
                }

                BizTypeEnum.BIZ_CAR_CONTROL.code -> {
                    try {
                        // Only the multimedia status answer is handled: value 1 means playing, and
                        // a malformed payload reports not playing.
                        if (payload.getString("type") == CarControlTypeEnum.MULTIMEDIA_QUERY_STATUS.type) {
                            val value = payload.getInt("value")
                            carMultimediaQueryStatusCallback?.onPlaying(value == 1)
                        }
                    } catch (e: Exception) {
                        carMultimediaQueryStatusCallback?.onPlaying(false)
                    }
                }

                // Only statuses 0 to 2 reach this branch, so 0 reports success and 1 or 2 report
                // failure.
                BizTypeEnum.BIZ_PICTURE_TRANSFER.code -> pictureTransferCallback?.onCallback(status == 0)
            }
        } else if (status == 201 || status == 202) {
            if (currentDevice != null) {
                oeCastStateCallback?.onVipExpires(status)
            }
        } else {
            // Error statuses: 101 and 103 report a control error. 102 and 104 are connection
            // refusals that fail, send a disconnect and reset. Any other code is reported as
            // TYPE_RECEIVE_CUSTOM without a reset.
            when (status) {
                101, 103 -> {
                    if (currentDevice != null) {
                        controlCallback?.onControlState(ControlState.CONTROL_STATE_ERROR)
                    }
                }

                102 -> {
                    if (currentDevice != null) {
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.CONNECT_REFUSE.errorType, ConnectError.CONNECT_REFUSE.errorMsg
                        )
                        sendDisconnect(0)
                        disconnectAll()
                    }
                }

                104 -> {
                    if (currentDevice != null) {
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.CONNECT_CAR_REFUSE.errorType, ConnectError.CONNECT_CAR_REFUSE.errorMsg
                        )
                        sendDisconnect(0)
                        disconnectAll()
                    }
                }

                else -> {
                    if (currentDevice != null) {
                        deviceConnectStateCallback?.onDeviceConnectFail(
                            ConnectError.TYPE_RECEIVE_CUSTOM.errorType, ConnectError.TYPE_RECEIVE_CUSTOM.errorMsg
                        )
                    }
                }
            }
        }
    }

    /**
     * The session may sit on either side of the transport, so frames go to the client and also to
     * the server when it holds this devId. Audio uses frame type 34, and the client send happens
     * even with an empty devId.
     */
    private fun sendAudioMessage(devId: String, data: ByteArray) {
        val sdk = TransportSDK.getInstance()
        sdk.tcpClient?.send(devId, 34, data)
        if (!TextUtils.isEmpty(devId)) {
            val server = sdk.tcpServer
            if (server != null && server.hasClient(devId)) {
                server.send(devId, 34, data)
            }
        }
    }

    /**
     * Video uses frame type 51 and needs a non-empty devId on both paths.
     */
    private fun sendVideoMsg(devId: String, data: ByteArray) {
        val sdk = TransportSDK.getInstance()
        if (!TextUtils.isEmpty(devId)) {
            sdk.tcpClient?.send(devId, 51, data)
            val server = sdk.tcpServer
            if (server != null && server.hasClient(devId)) {
                server.send(devId, 51, data)
            }
        }
    }

    /**
     * Grants the peer's control request: as uid 1000 the grant is SYS_CONTROL, otherwise
     * BT_TOUCH_CONTROL. Nothing is sent without a current device.
     */
    override fun allowControl() {
        Logger2.d("OMNIEnjoyCast", "allowControl")
        val device = currentDevice ?: return
        if (AppConfigure.getApplicationContext().applicationInfo.uid == 1000) {
            Logger2.d("OMNIEnjoyCast", "allowControl 系统控制")
            SendCastManage.sendMirrorCastState(
                device.devId, MsgTypeEnum.MSG_RESPONSE.code, "oecast_allow_control_result",
                ControlState.CONTROL_RESULT_ALLOW.code, ControlMode.SYS_CONTROL.type
            )
            return
        }
        Logger2.d("OMNIEnjoyCast", "allowControl 蓝牙控制")
        SendCastManage.sendMirrorCastState(
            device.devId, MsgTypeEnum.MSG_RESPONSE.code, "oecast_allow_control_result",
            ControlState.CONTROL_RESULT_ALLOW.code, ControlMode.BT_TOUCH_CONTROL.type
        )
    }

    /**
     * Sends a disconnect request, then exit message 1 200 ms later sends another and schedules the
     * reset one second after that, about 1.2 s after the call. sendSuccess may clear these and
     * bring the reset forward.
     */
    override fun cancelConnect(device: OMNIEnjoyDevice?) {
        Logger2.d("OMNIEnjoyCast", "cancelConnect device:$device")
        sendDisconnect(0)
        exitHandler.sendEmptyMessageDelayed(1, 200L)
    }

    override fun connectByPinCode(pinCode: String, errorCallback: (Int, String) -> Unit) {
        DecodingConnectUtil.pinCodeRequest(pinCode, errorCallback)
    }

    override fun connectByQRCode(qrcode: String, errorCallback: (Int, String) -> Unit) {
        DecodingConnectUtil.onDecoding(qrcode, errorCallback)
    }

    /**
     * Starts an outgoing connection. The device becomes current with its connectType and the P2P
     * state is reset. PC devices may fall back to P2P, and exit message 0, posted after queued
     * teardowns are cleared, starts the timer and the connect thread.
     */
    override fun connectDevice(device: OMNIEnjoyDevice, connectType: Int) {
        device.connectType = connectType
        currentDevice = device
        p2pConnected = false
        deviceConnectStateCallback?.onDeviceConnecting(device, 0)
        Logger2.d("OMNIEnjoyCast", "去链接 device :$device " + device.devConnectCode)
        if (device.devType == DeviceType.DEV_PC.type) {
            canTryP2p = true
        }
        Logger2.d("OMNIEnjoyCast", "去链接 局域网 连接")
        exitHandler.removeCallbacksAndMessages(null)
        exitHandler.sendEmptyMessage(0)
    }

    /**
     * The message depends on whether this side is recording: the direct form when it is, and the
     * request form otherwise, which the peer handles as in customRequestMsg.
     */
    override fun disableControl(device: OMNIEnjoyDevice) {
        if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
            SendCastManage.sendMirrorCastState(device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_disable_control")
            return
        }
        SendCastManage.sendMirrorCastState(
            device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_request_disable_control"
        )
    }

    /**
     * If recording, the recording flag is cleared and the peer is told mirroring ended; then the
     * disconnect request goes out. The local reset follows after 1 s once checked, or after 200 ms
     * before that. For example, a checked session whose request is confirmed by sendSuccess resets
     * at 500 ms instead.
     */
    override fun disconnectDevice(device: OMNIEnjoyDevice?, reason: Int) {
        Logger2.d("OMNIEnjoyCast", "disconnectDevice device:$device")
        if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
            ScreenRecordManager.getInstance().isScreenRecording.set(false)
            if (device != null) {
                SendCastManage.setMirrorCast(device.devId, taskId, false, 0)
            }
        }
        sendDisconnect(reason)
        if (deviceChecked) {
            exitHandler.sendEmptyMessageDelayed(-1, 1000L)
            return
        }
        exitHandler.sendEmptyMessageDelayed(-1, 200L)
    }

    /**
     * Before init the scan uses PartnerId.IGRS.
     */
    override fun discoverDevice(mOEModeEnum: OEModeEnum) {
        DeviceDiscoveryManager.getInstance().scanRefresh(mOEModeEnum, oeConfig?.partnerId ?: PartnerId.IGRS)
    }

    /**
     * While recording, uid 1000 forces mode 1. With no local Bluetooth MAC the paired-device list
     * is requested instead, and control is not enabled yet. When not recording, only a request is
     * sent, which the peer may grant through allowControl.
     */
    override fun enableControl(device: OMNIEnjoyDevice, controlMode: Int) {
        var mode = controlMode
        if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
            if (AppConfigure.getApplicationContext().applicationInfo.uid == 1000) {
                mode = 1
            }
            if (TextUtils.isEmpty(AppConfigure.getBtMac())) {
                SendCastManage.sendMirrorCastState(device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_bt_paired_devices")
                return
            }
            SendCastManage.sendMirrorCastState(device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_enable_control", mode)
            return
        }
        SendCastManage.sendMirrorCastState(
            device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_request_enable_control"
        )
    }

    override val iHid: IHid?
        get() = hid

    /**
     * Returns null until the server has a port. The code string is built from the local IP,
     * transport port, device type and config. With logoResId 0 the plain code is returned;
     * otherwise the logo is decoded from a raw resource and added at logoScale. The QR and logo
     * bitmaps are recycled in finally, and any error gives null.
     */
    override fun getQRCode(logoResId: Int, size: Float, logoScale: Float, deviceType: DeviceType): Bitmap? {
        if (OMNIEnjoyCast.transportPort == 0) {
            return null
        }
        val localIpAddress = NetManager.getLocalIpAddress()
        var qrBitmap: Bitmap? = null
        var logoBitmap: Bitmap? = null
        try {
            val qrCodeStr = QrCodeUtil.getQRCodeStr(localIpAddress, OMNIEnjoyCast.transportPort, deviceType, oeConfig)
            if (logoResId == 0) {
                return QrCodeUtil.generateQRCode(qrCodeStr, size.toInt(), size.toInt())
            }
            qrBitmap = QrCodeUtil.generateQRCode(qrCodeStr, size.toInt(), size.toInt())
            val stream = AppConfigure.getContext().resources.openRawResource(logoResId)
            logoBitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            return QrCodeUtil.addLogo(qrBitmap, logoBitmap, logoScale)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            qrBitmap?.recycle()
            logoBitmap?.recycle()
        }
    }

    /**
     * Must run before the other calls. It stores the context and config and publishes the KCP
     * flag, fps, device type and model, using XIANG_PING when the model is unknown. It wires the
     * transport and recorder callbacks, then blocks until the ports and discovery are set up. Car
     * configurations get no discovery callback.
     */
    override fun init(context: Context, oeConfig: OEConfig) {
        this.context = context
        this.oeConfig = oeConfig
        AppConfigure.setBtName(oeConfig.deviceName)
        deviceName = oeConfig.deviceName
        OMNIEnjoyCast.supportKCP = if (oeConfig.isSupportKCP) 1 else 0
        OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = oeConfig.max_fps
        SendCastManage.deviceType = oeConfig.deviceType
        SendCastManage.devModel = DeviceModel.getDeviceModel(oeConfig.devModel) ?: DeviceModel.XIANG_PING
        if (oeConfig.deviceType != DeviceType.DEV_CAR) {
            DeviceDiscoveryManager.getInstance().setDiscoverCallback(discoverCallback)
        }
        val deviceId = AppConfigure.getDeviceId()
        Logger2.e("OMNIEnjoyCast", "myDeviceId=$deviceId")
        val sdk = TransportSDK.getInstance()
        Logger2.i("TransportSDK->init->my_dev_id:" + deviceId + "  hashCode:" + sdk.hashCode())
        sdk.myDevId = deviceId
        sdk.stateCallback = stateCallback
        ScreenRecordManager.getInstance().setScreenRecordCallback(screenRecordCallback)
        runBlocking {
            InitPorts(oeConfig).invoke()
            DeviceDiscoveryManager.getInstance().init(oeConfig)
        }
    }

    /**
     * Answers a cast offer. A refusal sends the code under BIZ_MIRROR_CAST. An acceptance replies
     * with type 1 and the local screen size, and entity must then be non-null with its screen
     * sizes set.
     */
    @SuppressLint("NewApi")
    override fun isAllowCast(
        allow: Boolean,
        taskId: String,
        code: Int,
        isH264: Boolean,
        device: OMNIEnjoyDevice,
        entity: MirrorCastEntity?
    ) {
        if (!allow) {
            currentDevice?.let {
                SendCastManage.onResponse(it.devId, taskId, BizTypeEnum.BIZ_MIRROR_CAST.code, code)
            }
            return
        }
        val response = MirrorCastEntity()
        response.type = 1
        Logger2.d("OMNIEnjoyCast", "orientation:" + AppConfigure.getContext().resources.configuration.orientation)
        response.screenWidth = ScreenRecordManager.getInstance().screenSize.width
        response.screenHeight = ScreenRecordManager.getInstance().screenSize.height
        device.screenWidth = entity?.screenWidth!!
        device.screenHeight = entity.screenHeight!!
        // Capture modes 0 and 1 are handled here: the KCP server is set up when both sides support
        // it, and the video and audio settings go back in the response. Mode 2 goes to airplay,
        // and other modes only reset the KCP and airplay flags.
        when (entity.videoCaptureMode) {
            0, 1 -> {
                if (device.supportKCP == 1 && OMNIEnjoyCast.supportKCP == 1) {
                    // An existing conversation number is reused; a new one is drawn from 0 to 99.
                    if (kcpConv == 0) {
                        kcpConv = Random.nextInt(0, 100)
                    }
                    response.kcpPort = OMNIEnjoyCast.kcpNetPort
                    response.kcpConv = kcpConv
                    Logger2.d("OMNIEnjoyCast", "kcpNetPort:" + OMNIEnjoyCast.kcpNetPort + " ,kcpId:" + kcpConv)
                    onIKcpNet?.onNetServerInit(OMNIEnjoyCast.kcpNetPort, kcpConv, !isH264)
                }
                OMNIEnjoyCast.isAirPlay = false
                TransportSDK.getInstance().isAirPlay = false
                val videoConfig = VideoConfigEntity()
                val config = oeConfig
                // A portrait config swaps the encode dimensions, so a 1080 x 2400 screen is
                // announced as 2400 wide and 1080 high.
                if (config != null && config.portrait) {
                    videoConfig.encodeWidth = ScreenRecordManager.getInstance().screenSize.height
                    videoConfig.encodeHeight = ScreenRecordManager.getInstance().screenSize.width
                } else {
                    videoConfig.encodeWidth = ScreenRecordManager.getInstance().screenSize.width
                    videoConfig.encodeHeight = ScreenRecordManager.getInstance().screenSize.height
                }
                // Codec 1 is sent for H.264 and 2 otherwise. audioCaptureMode is 2 when the app
                // reports an A2DP sink, otherwise 3.
                videoConfig.videoCodec = if (isH264) 1 else 2
                if (oeCastStateCallback?.hasA2dpSink() == true) {
                    response.audioCaptureMode = 2
                } else {
                    response.audioCaptureMode = 3
                }
                response.videoConfig = videoConfig
                SendCastManage.onSendMirrorMessage(
                    device.devId, taskId, MsgTypeEnum.MSG_RESPONSE.code, BizTypeEnum.BIZ_MIRROR_CAST.code, response
                )
                // Audio playback starts after the response is sent, using the offered channel
                // count and sample rate, with a separate player for 32-bit depth.
                entity.audioConfig?.let { audioConfig ->
                    OpusUtils.DEFAULT_OPUS_CHANNEL = audioConfig.channelCount
                    OpusUtils.DEFAULT_AUDIO_SAMPLE_RATE = audioConfig.sampleRate
                    val audioManager = AppConfigure.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (audioConfig.bitDepth == 32) {
                        AudioManage.getInstance().startPlay32(audioManager, device.devId)
                    } else {
                        AudioManage.getInstance().startPlay(audioManager, device.devId)
                    }
                }
                oeCastStateCallback?.onCastStart(device, entity)
            }

            2 -> {
                kcpConv = 0
                mirrorCastEntity = entity
                // For a car device the width is fixed at 1920. Without a videoConfig, startAirplay
                // runs with its defaults.
                entity.videoConfig?.let { videoConfig ->
                    if (currentDevice?.devType == DeviceType.DEV_CAR.type) {
                        airplay?.startAirplay(1920, videoConfig.videoFps)
                    } else {
                        airplay?.startAirplay(videoConfig.videoSize, videoConfig.videoFps)
                    }
                } ?: airplay?.startAirplay()
            }

            else -> {
                kcpConv = 0
                OMNIEnjoyCast.isAirPlay = false
                TransportSDK.getInstance().isAirPlay = false
            }
        }
    }

    /**
     * true clears the refused id. false refuses the current device's id, or the literal "refuse"
     * when no device is current.
     */
    override fun isAllowConnect(allow: Boolean) {
        if (allow) {
            TransportSDK.getInstance().setRefuseDevId("")
            return
        }
        val device = currentDevice
        if (device != null) {
            TransportSDK.getInstance().setRefuseDevId(device.devId)
            return
        }
        TransportSDK.getInstance().setRefuseDevId("refuse")
    }

    /**
     * Replies under a new random id, with 1 for allow and 2 for refuse.
     */
    override fun isAllowTouchpad(device: OMNIEnjoyDevice, allow: Boolean) {
        val requestId = UUID.randomUUID().toString()
        SendCastManage.onResponseSmartControl(
            requestId, SmartControlTypeEnum.SMART_CONTROL_TOUCHPAD.type, if (allow) 1 else 2
        )
    }

    override fun isBleEnabled(): Boolean {
        return BleManager.create().isBleEnabled()
    }

    override fun onBack() {
        hid?.onBack()
    }

    /**
     * Sent as a response with the shared taskId, which matches the last incoming request, such as
     * a status query.
     */
    override fun onCarControlMediaStateChange(playing: Boolean) {
        val device = currentDevice ?: return
        val map = HashMap<String, Any>()
        map["type"] = CarControlTypeEnum.MULTIMEDIA_QUERY_STATUS.type
        map["value"] = if (playing) 1 else 0
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_RESPONSE.code, BizTypeEnum.BIZ_CAR_CONTROL.code, map
        )
    }

    /**
     * Audio focus is requested only while the transport's isAirPlay flag is set and a context
     * exists.
     */
    override fun onCheckAudioFocus() {
        if (TransportSDK.getInstance().isAirPlay) {
            context?.let { AudioFocusHelper(it).requestAudioFocus() }
        }
    }

    override fun onExchange(type: Int, linkUrl: String) {
        SendCastManage.onExchange(type, linkUrl)
    }

    override fun onHome() {
        hid?.onHome()
    }

    override fun onKeyboard() {
        hid?.onKeyboard()
    }

    override fun onMultiTask(type: Int) {
        hid?.onMultiTask(type)
    }

    override fun onResponseSmartControl(taskId: String, type: String, data: String?, result: Int?) {
        SmartControlUtil.getInstance().onResponseSmartControl(taskId, type, data, result = result)
    }

    override fun onSendEnter() {
        SendCastManage.onSendEnter()
    }

    override fun onSendExchange(content: String) {
        SendCastManage.onSendExchange(content)
    }

    /**
     * TCP touch frames use type 102 on the client and also on the server when it holds this devId;
     * otherwise the data goes through sendData.
     */
    override fun onSendTouchMessage(data: ByteArray, isTcp: Boolean) {
        val device = currentDevice ?: return
        if (isTcp) {
            val sdk = TransportSDK.getInstance()
            val devId = device.devId
            sdk.tcpClient?.send(devId, 102, data)
            if (!TextUtils.isEmpty(devId)) {
                val server = sdk.tcpServer
                if (server != null && server.hasClient(devId)) {
                    server.send(devId, 102, data)
                }
            }
        } else {
            TransportSDK.getInstance().sendData(device.devId, data)
        }
    }

    override fun onShareSpaceRequest(shareSpaceEntity: ShareSpaceEntity) {
        ShareSpaceUtil.getInstance().onSendShareSpace(shareSpaceEntity)
    }

    override fun onShareSpaceResponse(shareSpaceEntity: ShareSpaceEntity) {
        ShareSpaceUtil.getInstance().serverResponse(shareSpaceEntity)
    }

    override fun onSmartControl(type: String, data: String?, value: Int) {
        SendCastManage.onSmartControl(type, data, value)
    }

    override fun onTouchEvent(event: MotionEvent) {
        if (currentDevice != null) {
            hid?.onTouchEvent(event)
        }
    }

    /**
     * isIos is 1 only for the two device types tested here. It is passed to hid with the view size
     * and the peer's screen size.
     */
    override fun onViewChangeSize(width: Int, height: Int) {
        val device = currentDevice ?: return
        val isIos = if (device.devType != DeviceType.DEV_IPAD.type
            && device.devType != DeviceType.DEV_IPHONE.type
        ) 0 else 1
        hid?.onChangeSize(width, height, device.screenWidth, device.screenHeight, isIos)
    }

    override fun onVoice() {
        hid?.onVoice()
    }

    override fun pairedDevices(device: OMNIEnjoyDevice) {
        SendCastManage.sendMirrorCastState(device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_bt_paired_devices")
    }

    /**
     * Asks the peer to cast to us in mode 2. Any cast we are sending is stopped and reported
     * first, and the request uses the current taskId and ENCODER_FORMAT.
     */
    override fun receiveCast(device: OMNIEnjoyDevice) {
        if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
            stopCast(device)
            oeCastStateCallback?.onCastStart(device, null)
        }
        SendCastManage.setMirrorCast(device.devId, taskId, true, 2, OMNIEnjoyCast.ENCODER_FORMAT)
    }

    override fun refuseControl() {
        val device = currentDevice ?: return
        SendCastManage.sendMirrorCastState(
            device.devId, MsgTypeEnum.MSG_RESPONSE.code, "oecast_allow_control_result",
            ControlState.CONTROL_RESULT_REFUSE.code
        )
    }

    /**
     * The peer is asked to send audio (1) when we do not play locally, else 0.
     */
    override fun requestAudioFlow(playLocal: Boolean) {
        val device = currentDevice ?: return
        SendCastManage.sendMirrorCastState(
            device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_audio_play_status", if (!playLocal) 1 else 0
        )
    }

    override fun requestClipboardContent(content: String) {
        val device = currentDevice ?: return
        val map = hashMapOf<String, Any>("clipboardData" to content, "encryptionAlgo" to "")
        SendCastManage.onSendCustomMessage(
            device.devId, UUID.randomUUID().toString(), MsgTypeEnum.MSG_REQUEST.code,
            BizTypeEnum.BIZ_CLIPBOARD.code, map
        )
    }

    override fun requestHasAdbState() {
        if (currentDevice != null) {
            SendCastManage.onAdbState(msgType = MsgTypeEnum.MSG_REQUEST.code)
        }
    }

    override fun requestIDR() {
        val device = currentDevice ?: return
        SendCastManage.sendMirrorCastState(device.devId, MsgTypeEnum.MSG_REQUEST.code, "oecast_idr_request")
    }

    override fun requestPictureSaveLocation(isLocal: Boolean) {
        SendCastManage.sendPictureLocation(isPrivate = isLocal)
    }

    override fun requestTouchpad(device: OMNIEnjoyDevice, enable: Boolean) {
        val type = if (enable) SmartControlTypeEnum.SMART_CONTROL_TOUCHPAD.type
        else SmartControlTypeEnum.SMART_CONTROL_DISABLE_TOUCHPAD.type
        SendCastManage.onSmartControl(type)
    }

    override fun resetBroadcast() {
        OEServerManager.getInstance().resetBroadcast()
    }

    /**
     * Playing locally means the captured audio is not sent. The recorder is updated first, then
     * the peer is told.
     */
    override fun setAudioFlow(playLocal: Boolean) {
        audioNeeded = !playLocal
        Logger2.d("OMNIEnjoyCast", "isNeedAudio:$audioNeeded")
        ScreenRecordManager.getInstance().isNeedAudio(audioNeeded)
        requestAudioFlow(playLocal)
    }

    override fun setAudioFlowPlayLocalCallback(onAudioFlowPlayLocalCallback: IAudioFlowPlayLocalCallback) {
        this.audioFlowPlayLocalCallback = onAudioFlowPlayLocalCallback
    }

    override fun setBrightnessAndVolumeCallBack(onBrightnessAndVolumeCallBack: IBrightnessAndVolumeCallBack) {
        SmartControlUtil.getInstance().setBrightnessAndVolumeCallBack(onBrightnessAndVolumeCallBack)
    }

    /**
     * Only the fields for the given type are added: status for the three status types, location
     * for temperature, and value for temperature and speed. Example: AC_TEMPERATURE with location
     * 1 and value 24 sends type, location 1 and value 24, and status is left out.
     */
    override fun setCarACControl(type: String, status: Int, location: Int, value: Int) {
        val device = currentDevice ?: return
        val map = hashMapOf<String, Any>("type" to type)
        if (type == CarControlTypeEnum.AC_STATUS.type
            || type == CarControlTypeEnum.AC_AUTO_STATUS.type
            || type == CarControlTypeEnum.AC_COOLING_STATUS.type
        ) {
            map["status"] = status
        }
        if (type == CarControlTypeEnum.AC_TEMPERATURE.type) {
            map["location"] = location
        }
        if (type == CarControlTypeEnum.AC_TEMPERATURE.type || type == CarControlTypeEnum.AC_SPEED.type) {
            map["value"] = value
        }
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_CAR_CONTROL.code, map
        )
    }

    override fun setCarControl(start: Boolean) {
        val device = currentDevice ?: return
        val map = HashMap<String, Any>()
        map["type"] = (if (start) CarControlTypeEnum.CAR_CONTROL_START else CarControlTypeEnum.CAR_CONTROL_END).type
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_CAR_CONTROL.code, map
        )
    }

    override fun setCarControlCallback(callback: ICarControlCallback?) {
        this.carControlCallback = callback
    }

    override fun setCarMediaStateChange(type: String) {
        val device = currentDevice ?: return
        val map = hashMapOf<String, Any>("type" to type)
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_CAR_CONTROL.code, map
        )
    }

    override fun setCarMultimediaQueryStatusCallback(onCarMultimediaQueryStatusCallback: ICarMultimediaQueryStatusCallback) {
        carMultimediaQueryStatusCallback = onCarMultimediaQueryStatusCallback
    }

    /**
     * Seat and value are always sent, whatever the type.
     */
    override fun setCarSeatControl(type: String, seat: Int, value: Int) {
        val device = currentDevice ?: return
        val map = hashMapOf<String, Any>("type" to type)
        map["seat"] = seat
        map["value"] = value
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_CAR_CONTROL.code, map
        )
    }

    override fun setCarWindowControl(value: Int) {
        val device = currentDevice ?: return
        val map = HashMap<String, Any>()
        map["type"] = CarControlTypeEnum.WINDOWS_STATUS.type
        map["value"] = value
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_CAR_CONTROL.code, map
        )
    }

    override fun setClientSmartControlCallback(onClientSmartControlCallback: IClientSmartControlCallback) {
        SmartControlUtil.getInstance().setClientSmartControlCallback(onClientSmartControlCallback)
    }

    override fun setControlCallback(onControlCallback: IControlCallback) {
        this.controlCallback = onControlCallback
    }

    override fun setCustomBizCallback(onCustomBizCallback: ICustomBizCallback) {
        this.customBizCallback = onCustomBizCallback
    }

    override fun setDeviceConnectStateCallback(onDeviceConnectStateCallback: IDeviceConnectStateCallback) {
        this.deviceConnectStateCallback = onDeviceConnectStateCallback
    }

    override fun setDeviceDiscoverCallback(onDeviceDiscoverCallback: IDeviceDiscoverCallback) {
        this.deviceDiscoverCallback = onDeviceDiscoverCallback
    }

    /**
     * Updates the name for Bluetooth and airplay and stops a running broadcast; the broadcast is
     * not restarted here.
     */
    override fun setDeviceName(devName: String) {
        deviceName = devName
        AppConfigure.setBtName(devName)
        airplay?.setDeviceName(devName)
        if (isBroadcasting) {
            stopBroadcast()
            Handler().postDelayed({ }, 1000L)
        }
    }

    /**
     * Sets the recording limits for the next start. Resolutions 1, 2 and 3 start at sizes 1920,
     * 1280 and 860 with bit types 1, 2 and 3. A bitValue below 0.5 drops to bit type 5 and size
     * 860, and one below 1.0 to bit type 4, with size 1280 for resolution 1. Example: resolution
     * 1, frameRate 2 and bitValue 0.7 give size 1280, bit type 4 and 25 fps. Values not listed
     * leave the old settings.
     */
    override fun setEncoderParameter(resolution: Int, frameRate: Int, encoderFormat: Int) {
        OMNIEnjoyCast.ENCODER_FORMAT = encoderFormat
        ScreenRecordManager.getInstance().requestBitrate(resolution)
        when (resolution) {
            1 -> {
                OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE = 1920
                OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 1
                if (OMNIEnjoyCast.bitValue < 0.5f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE = 860
                    OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 5
                } else if (OMNIEnjoyCast.bitValue < 1.0f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE = 1280
                    OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 4
                }
            }

            2 -> {
                OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE = 1280
                OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 2
                if (OMNIEnjoyCast.bitValue < 0.5f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE = 860
                    OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 5
                } else if (OMNIEnjoyCast.bitValue < 1.0f) {
                    OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 4
                }
            }

            3 -> {
                OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 3
                OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE = 860
                if (OMNIEnjoyCast.bitValue < 0.5f) {
                    OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 5
                } else if (OMNIEnjoyCast.bitValue < 1.0f) {
                    OMNIEnjoyCast.SCREEN_RECORD_BIT_TYPE = 4
                }
            }
        }
        // Frame rate -1 gives 20 fps. Rates 1, 2 and 3 give 30, 60 and 120 fps, cut to 20 when
        // bitValue is below 0.5 and to 25 when it is below 1.0.
        when (frameRate) {
            -1 -> OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 20

            1 -> {
                OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 30
                if (OMNIEnjoyCast.bitValue < 0.5f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 20
                } else if (OMNIEnjoyCast.bitValue < 1.0f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 25
                }
            }

            2 -> {
                OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 60
                if (OMNIEnjoyCast.bitValue < 0.5f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 20
                } else if (OMNIEnjoyCast.bitValue < 1.0f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 25
                }
            }

            3 -> {
                OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 120
                if (OMNIEnjoyCast.bitValue < 0.5f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 20
                } else if (OMNIEnjoyCast.bitValue < 1.0f) {
                    OMNIEnjoyCast.SCREEN_RECORD_MAX_FPS = 25
                }
            }
        }
    }

    override fun setExchangeContentCallback(onExchangeContentCallback: IExchangeContentCallback) {
        this.exchangeContentCallback = onExchangeContentCallback
    }

    override fun setHid(onIHidCallback: IHid) {
        this.hid = onIHidCallback
    }

    override fun setIAirplay(onIAirplayCallback: IAirplay) {
        this.airplay = onIAirplayCallback
        setAirPlayConnectCallBack()
    }

    /**
     * The airplay service's connect reports a successful cast and its disconnect a finished one.
     * Its play state feeds mirrorStart, which the cast data query reads.
     */
    private fun setAirPlayConnectCallBack() {
        airplay?.setIServiceStateCallback(object : IServiceStateCallback {
            override fun onConnect() {
                currentDevice?.let { oeCastStateCallback?.onCastSuccess(it) }
            }

            override fun onDisconnect() {
                currentDevice?.let { oeCastStateCallback?.onCastStart(it, null) }
            }
        })
        airplay?.setIUIPlayStateCallBack(object : IUIPlayStateCallBack {
            override fun onPlayState(isPlaying: Boolean) {
                mirrorStart = isPlaying
            }
        })
    }

    override fun setIMouseCallback(onMouseCallback: IMouseCallback) {
        this.mouseCallback = onMouseCallback
    }

    /**
     * Also attaches CastAudioDataCallback to the new KCP object; passing null leaves no audio
     * callback attached.
     */
    override fun setKcpNet(net: IKcpNet?) {
        onIKcpNet = net
        setAudioDataCallback()
    }

    private fun setAudioDataCallback() {
        onIKcpNet?.setOnAudioDataCallback(CastAudioDataCallback(this))
    }

    override fun setNetWorkDelayCallback(onNetWorkDelayCallback: INetWorkDelayCallback) {
        this.netWorkDelayCallback = onNetWorkDelayCallback
    }

    override fun setOECastStateStateCallback(onOECastStateCallback: IOECastStateCallback) {
        this.oeCastStateCallback = onOECastStateCallback
    }

    override fun setPictureTransferCallback(onPictureTransferCallback: IPictureTransferCallback) {
        this.pictureTransferCallback = onPictureTransferCallback
    }

    override fun setQuickApplicationCallback(onQuickApplicationCallback: IQuickApplicationCallback) {
        SmartControlUtil.getInstance().setQuickApplicationCallback(onQuickApplicationCallback)
    }

    override fun setReceiveCastCallback(onReceiveCastCallback: IReceiveCastCallback) {
        this.receiveCastCallback = onReceiveCastCallback
    }

    /**
     * Stored here for type 102 mouse frames, and also handed to SmartControlUtil.
     */
    override fun setRemoteControlCallback(callback: IRemoteControlCallback?) {
        this.remoteControlCallback = callback
        SmartControlUtil.getInstance().remoteControlCallback = callback
    }

    override fun setShareSpaceCallBack(onShareSpaceCallback: IShareSpaceCallback) {
        ShareSpaceUtil.getInstance().setShareSpaceCallback(onShareSpaceCallback)
    }

    override fun setShareSpaceRequestCallBack(onShareSpaceRequestCallBack: IShareSpaceRequestCallBack) {
        ShareSpaceUtil.getInstance().setShareSpaceRequestCallBack(onShareSpaceRequestCallBack)
    }

    override fun setSmartControlCallback(onSmartControlCallback: ISmartControlCallback) {
        SmartControlUtil.getInstance().setSmartControlCallback(onSmartControlCallback)
    }

    override fun setTouchpadCallback(onTouchpadCallback: ITouchpadCallback) {
        this.touchpadCallback = onTouchpadCallback
    }

    override fun setUpdateAutoUnlockPwdCallback(onUpdateAutoUnlockPwdCallback: IUpdateAutoUnlockPwdCallback) {
        SmartControlUtil.getInstance().setUpdateAutoUnlockPwdCallback(onUpdateAutoUnlockPwdCallback)
    }

    /**
     * Blocks until StartBroadcastLauncher returns. The flag makes later name and server changes
     * stop the broadcast.
     */
    override fun startBroadcast(mode: OEModeEnum) {
        isBroadcasting = true
        val config = oeConfig ?: return
        runBlocking { StartBroadcastLauncher(config, this@OMNIEnjoyCastImpl, mode)() }
    }

    /**
     * Asks the peer to accept our cast in mode 1 with a fresh taskId. Recording starts only when
     * the peer's type 1 response arrives in customResponseMsg.
     */
    override fun startCast(device: OMNIEnjoyDevice) {
        TransportSDK.getInstance().isAirPlay = false
        stopConnectTimer()
        taskId = UUID.randomUUID().toString()
        SendCastManage.setMirrorCast(device.devId, taskId, true, 1, OMNIEnjoyCast.ENCODER_FORMAT)
    }

    /**
     * Picks a free port when none is set, and keeps the port that startServer actually returns; if
     * that is not positive, a second free port is tried. Example: with transportPort 0, a free
     * port is taken from SameLAN, and if startServer returns -1 another one is tried. The result
     * is saved in AppConfigure, and a running broadcast is stopped.
     */
    override fun startOEServer() {
        if (OMNIEnjoyCast.transportPort <= 0) {
            OMNIEnjoyCast.transportPort = SameLAN.getAvailablePort()
        }
        OMNIEnjoyCast.transportPort = TransportSDK.getInstance().startServer(OMNIEnjoyCast.transportPort)
        if (OMNIEnjoyCast.transportPort <= 0) {
            val availablePort = SameLAN.getAvailablePort()
            OMNIEnjoyCast.transportPort = TransportSDK.getInstance().startServer(availablePort)
        }
        AppConfigure.setPort(OMNIEnjoyCast.transportPort)
        if (isBroadcasting) {
            stopBroadcast()
            Handler().postDelayed({ }, 1000L)
        }
    }

    override fun stopBroadcast() {
        isBroadcasting = false
        OEServerManager.getInstance().stopOE()
    }

    /**
     * Ends casting in both directions but keeps the connection. The recorder and airplay stop, and
     * system control is destroyed as uid 1000. The peer is told mirroring ended, the hid link
     * drops except on a TV configuration, and KCP and audio are cleaned up.
     */
    override fun stopCast(device: OMNIEnjoyDevice?) {
        TransportSDK.getInstance().isAirPlay = false
        if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
            ScreenRecordManager.getInstance().isScreenRecording.set(false)
            ScreenRecordManager.getInstance().stop()
        }
        if (AppConfigure.getApplicationContext().applicationInfo.uid == 1000) {
            SysControlManage.getInstance().onDestroy()
        }
        airplay?.stopAirplay()
        val current = currentDevice
        if (current != null) {
            SendCastManage.setMirrorCast(current.devId, taskId, false, 0)
            if (oeConfig?.deviceType != DeviceType.DEV_TV) {
                hid?.disConnect()
            }
        }
        kcpConv = 0
        onIKcpNet?.onNetServerStop()
        onIKcpNet?.onNetClientDisconnect()
        AudioManage.getInstance().clean(currentDevice?.devId ?: "01")
    }

    override fun stopDiscover() {
        DeviceDiscoveryManager.getInstance().stopScan()
    }

    /**
     * Stops and releases the TCP server, and stops any running broadcast.
     */
    override fun stopOEServer() {
        val sdk = TransportSDK.getInstance()
        Logger2.e("TransportSDK->stopService  hashCode:" + sdk.hashCode())
        val server = sdk.tcpServer
        if (server != null) {
            server.stop()
            sdk.tcpServer = null
        }
        if (isBroadcasting) {
            stopBroadcast()
            Handler().postDelayed({ }, 1000L)
        }
    }

    /**
     * Releases what init set up. A current session stops its cast, sends a disconnect and is
     * reported as disconnected. Then broadcast, server, discovery, client and airplay are stopped,
     * references are cleared and ports released. With oeConfig and context cleared, calls that
     * depend on them return early until init runs again.
     */
    override fun unInit() {
        Logger2.d("OMNIEnjoyCast", "unInit()")
        val device = currentDevice
        if (device != null) {
            if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
                stopCast(device)
            }
            sendDisconnect(0)
            deviceConnectStateCallback?.onDeviceDisconnect(device)
        }
        stopBroadcast()
        stopOEServer()
        stopDiscover()
        val sdk = TransportSDK.getInstance()
        val client = sdk.tcpClient
        if (client != null) {
            client.destroy()
            sdk.tcpClient = null
        }
        val server = sdk.tcpServer
        if (server != null) {
            server.stop()
            sdk.tcpServer = null
        }
        airplay?.stopAirplay()
        DeviceDiscoveryManager.getInstance().onDestroy()
        currentDevice = null
        oeConfig = null
        context = null
        SameLAN.releaseAllPort()
    }
}
