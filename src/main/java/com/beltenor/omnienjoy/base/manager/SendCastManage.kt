/*
 * Builds JSON control messages for a cast session and sends them to a peer device through
 * MessageSender. Almost every public method builds a payload map and passes it to
 * onSendCustomMessage. That method wraps the map in a BaseCustomEntity with the task id, message
 * type, business type and this device's identity, serializes it with Gson and sends the bytes to
 * devId. setMirrorCast goes through onSendMirrorMessage instead, which carries a typed
 * MirrorCastEntity. The shared state is deviceType and devModel, and deviceType must be assigned
 * before any send. Methods that look up OMNIEnjoyCast.INSTANCE.currentDevice do nothing when it is
 * null.
 */
package com.beltenor.omnienjoy.base.manager

import android.text.TextUtils
import app.tcp.MessageSender
import com.google.gson.Gson
import com.beltenor.common.AppConfigure
import com.beltenor.common.Common
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.common.PreferenceUtils
import com.beltenor.common.UsbDebugDetector
import com.beltenor.medialib.ScreenRecordManager
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.AudioConfigEntity
import com.beltenor.omnienjoy.base.entity.BaseCustomEntity
import com.beltenor.omnienjoy.base.entity.BizTypeEnum
import com.beltenor.omnienjoy.base.entity.BtPairEntity
import com.beltenor.omnienjoy.base.entity.ControlMode
import com.beltenor.omnienjoy.base.entity.ControlState
import com.beltenor.omnienjoy.base.entity.CustomBizManager
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.MsgTypeEnum
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import com.beltenor.omnienjoy.base.entity.VideoConfigEntity
import java.util.UUID

object SendCastManage {
    /**
     * Read by deviceStateCheck, onSendCustomMessage and onSendMirrorMessage; as a lateinit it
     * throws UninitializedPropertyAccessException if any of them runs before it is set.
     */
    lateinit var deviceType: DeviceType
    /**
     * Only onSendCustomMessage copies this into the envelope; mirror messages carry no device
     * model.
     */
    var devModel: DeviceModel = DeviceModel.XIANG_PING

    /**
     * Lets Java callers use overloads that omit value and value2.
     */
    @JvmOverloads
    fun sendMirrorCastState(
        devId: String,
        msgType: Int,
        parameterName: String,
        value: Int = 0,
        value2: Int = 0
    ) {
        // Each state message gets a new random task id; callers cannot supply their own.
        val taskId = UUID.randomUUID().toString()
        val payLoad = hashMapOf<Any, Any>("parameterType" to parameterName)
        // parameterName decides which keys value and value2 fill. An unlisted name, such as the
        // calibration request from onBackToSquareOne, sends only parameterType plus status and
        // desc.
        when (parameterName) {
            "oecast_control_status" -> {
                payLoad["controlState"] = value
            }
            "oecast_video_play_status" -> {
                payLoad["playState"] = value
            }
            "oecast_allow_control_result" -> {
                payLoad["controlResult"] = value
                payLoad["controlMode"] = value2
            }
            "oecast_rotation" -> {
                payLoad["angle"] = value
                payLoad["controlMode"] = value2
            }
            "oecast_bt_paired_devices" -> {
                // The paired-device list is attached only to responses; requests carry no
                // deviceList key.
                if (msgType == MsgTypeEnum.MSG_RESPONSE.code){
                    val list = mutableListOf<Any>()
                    // When iHid is null the callback never runs, and deviceList is sent as an
                    // empty list.
                    OMNIEnjoyCast.INSTANCE.iHid?.getPairList {
                        addPairedDevices(list,it)
                    }
                    payLoad["deviceList"] = list
                }
            }
            "oecast_audio_play_status" -> {
                payLoad["playState"] = value
            }
            "oecast_screen_visible"->{
                payLoad["visible"] = value
            }
            "oecast_screen_state"->{
                payLoad["state"] = value
            }
            "oecast_brightness"->{
                payLoad["brightness"] = value
            }
            "oecast_enable_control"->{
                payLoad["controlMode"] = value
            }
        }
        // Written after the when for every parameter, so each state message reports status 0 with
        // its matching description.
        payLoad["status"] = 0
        payLoad["desc"] = CustomBizManager.onErrorCode(0)
        onSendCustomMessage(devId, taskId, msgType, BizTypeEnum.BIZ_CAST_STATE_CONTROL.code, payLoad)
    }
    /**
     * Each pair is read as first = MAC address and second = device name, and becomes one
     * BtPairEntity.
     */
    private fun addPairedDevices(
        list: MutableList<Any>,
        deviceList: List<Pair<String, String>>
    ) {
        for (dev in deviceList) {
            val entity = BtPairEntity()
            entity.deviceMac = dev.first
            entity.deviceName = dev.second
            list.add(entity)
            Logger2.i("bondDev ${dev.second} ${dev.first}")
        }
    }
    /**
     * Builds the capability report a peer uses to learn this device's ports, address, screen size
     * and control abilities; connectType is echoed back unchanged.
     */
    fun deviceStateCheck(devId: String, msgType: Int,connectType: Int = 0) {
        val payLoad = HashMap<Any, Any>()
        val port = arrayOf(OMNIEnjoyCast.fileDataPort, OMNIEnjoyCast.fileControlPort)
        payLoad["status"] = 0
        payLoad["desc"] = CustomBizManager.onErrorCode(0)
        // TV devices report 2, touchscreen devices 1, and others 0. The apply is bound to the
        // literal 0, so the log line runs only in that last case.
        payLoad["hidStatus"] = if (deviceType.type==DeviceType.DEV_TV.type) 2 else if (Common.isDeviceTouchScreen(
                AppConfigure.getApplicationContext()
            )
        ) 1 else 0.apply {
            Logger2.d("SendCastManage","[享屏] getHidState !isDeviceTouchScreen")
        }
        payLoad["bleStatus"] = 0
        payLoad["a2dpStatus"] = 0
        // Android's system uid (1000) and shell uid (2000) are reported as SYS_CONTROL; any other
        // uid gives 0.
        payLoad["isSysPermission"] =
            if (AppConfigure.getApplicationContext().applicationInfo.uid == 1000 || AppConfigure.getApplicationContext().applicationInfo.uid == 2000) ControlMode.SYS_CONTROL.type else 0
        payLoad["bizPorts"] = port
        // Car devices prefer the configured local IP and fall back to the Wi-Fi address when it is
        // empty; all other types use NetManager's local address.
        payLoad["devIp"] = when (deviceType.type) {
            DeviceType.DEV_CAR.type -> {
                if (TextUtils.isEmpty(AppConfigure.getLocalIp())) NetManager.getWifiIPAddress(AppConfigure.getContext()) else AppConfigure.getLocalIp()
            }

            else -> {
                NetManager.getLocalIpAddress()
            }
        }
        // This key is what makes onSendCustomMessage mask the logged JSON for this report.
        payLoad["autoUnlockPwd"] = AppConfigure.getLockPwd().toString()
        payLoad["screenWidth"] = ScreenRecordManager.getInstance().screenSize.width
        payLoad["screenHeight"] = ScreenRecordManager.getInstance().screenSize.height
        // Defaults to 1 when the control_mode preference was never stored.
        payLoad["hidControlMode"] = PreferenceUtils.getInt("control_mode",1)

        payLoad["supportKCP"] = OMNIEnjoyCast.supportKCP
        payLoad["kcpPort"] = OMNIEnjoyCast.kcpNetPort
        // The gamepad port and connect code are added only when non-empty, so peers must treat
        // both keys as optional.
        if (OMNIEnjoyCast.gamepadPort.isNotEmpty()){
            payLoad["gamepadPort"] = OMNIEnjoyCast.gamepadPort
        }
        if (OMNIEnjoyCast.devConnectCode.isNotEmpty()){
            payLoad["devConnectCode"] = OMNIEnjoyCast.devConnectCode
        }
        payLoad["connectType"] = connectType
        val hasAdb= UsbDebugDetector.isUsbDebuggingEnabled(AppConfigure.getApplicationContext())
        payLoad["hasAdb"] = hasAdb
        val taskId = UUID.randomUUID().toString()
        onSendCustomMessage(devId, taskId, msgType, BizTypeEnum.BIZ_DEVICE_CHECK.code, payLoad)
    }

    /**
     * taskId comes first and has a default, so Kotlin callers who want a random id must pass
     * msgType by name. Only responses carry hasAdb; a request is sent with an empty payload.
     */
    fun onAdbState(taskId: String = UUID.randomUUID().toString(), msgType: Int){
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val payLoad = HashMap<Any, Any>()
            if (msgType == MsgTypeEnum.MSG_RESPONSE.code){
                payLoad["hasAdb"]= UsbDebugDetector.isUsbDebuggingEnabled(AppConfigure.getApplicationContext())
            }
            onSendCustomMessage(it.devId, taskId, msgType, BizTypeEnum.BIZ_ADB_STATE.code, payLoad)
        }
    }


    /**
     * Sends the calibration request as a response through sendMirrorCastState. That method has no
     * branch for this name, so the payload holds only parameterType, status and desc.
     */
    fun onBackToSquareOne() {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            SendCastManage.sendMirrorCastState(
                it.devId,
                MsgTypeEnum.MSG_RESPONSE.code,
                "oecast_screen_calibration_request"
            )
        }
    }



    /**
     * 通知链接
     */
    fun onExchange(type: Int, linkUrl: String) {
        // Shares BIZ_EXCHANGE_URL with onSendExchange (type 2) and onSendEnter (type 3); here the
        // caller chooses the type.
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val taskId = UUID.randomUUID().toString()
            val payLoad = hashMapOf<Any, Any>("targetUrl" to linkUrl)
            payLoad["type"] = type
            onSendCustomMessage(it.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_EXCHANGE_URL.code, payLoad)
        }
    }


    /**
     * 配置镜像投屏 发送
     * @param devId 设备id
     * @param taskId 任务id
     * @param isStart 是否开始
     * @param mode 投屏模式
     * @param codec 视频编码类型
     */
    fun setMirrorCast(
        devId: String,
        taskId: String,
        isStart: Boolean,
        mode: Int,
        codec: Int = 1
    ) {
        val payLoad = MirrorCastEntity().apply {
            // A stop request always sends type 0 whatever mode is passed. Screen, video and audio
            // settings are filled only when starting.
            this.type = if (!isStart) 0 else mode
            if (isStart) {
                val displayMetrics = AppConfigure.getContext().resources.displayMetrics
                this.screenWidth = ScreenRecordManager.getInstance().screenSize.width
                this.screenHeight = ScreenRecordManager.getInstance().screenSize.height
                videoConfig = VideoConfigEntity().apply {
                    videoSize = OMNIEnjoyCast.SCREEN_RECORD_MAX_SIZE
                    videoFps = this.videoFps
                    videoCodec = codec
                    // Bitrate is the capture area times 1.8; for example, a 1280×720 video size
                    // gives 921600 × 1.8 = 1658880.
                    videoBitrate = (ScreenRecordManager.getInstance().videoSize.width * ScreenRecordManager.getInstance().videoSize.height * 1.8f).toInt()
                }

                audioCaptureMode = 2

                audioConfig = AudioConfigEntity()
            }
            // onSendMirrorMessage recomputes desc from this status, so the status value is the one
            // that counts.
            status = 0
            desc = CustomBizManager.onErrorCode(0)

        }
        onSendMirrorMessage(
            devId,
            taskId,
            MsgTypeEnum.MSG_REQUEST.code,
            BizTypeEnum.BIZ_MIRROR_CAST.code,
            payLoad
        )

    }

    /**
     * 通知控制状态
     */
    fun onHidConnected(state:ControlState){
        Logger2.d("SendCastManage","onHidConnected state:$state")
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            // ControlState is forwarded as its numeric code under controlState; nothing is sent
            // without a current device.
            sendMirrorCastState(it.devId,MsgTypeEnum.MSG_RESPONSE.code,"oecast_control_status",state.code)
        }
    }

    /**
     * Generic acknowledgement: it reuses the caller's taskId and bizType so the peer can pair the
     * reply with its request, and desc follows the status code.
     */
    fun onResponse(devId: String,taskId: String, bizType: Int,status: Int){
        val payLoad = HashMap<Any, Any>()
        payLoad["status"] = status
        payLoad["desc"] = CustomBizManager.onErrorCode(status)
        SendCastManage.onSendCustomMessage(
            devId,
            taskId,
            MsgTypeEnum.MSG_RESPONSE.code,
            bizType,
            payLoad
        )
    }

    fun onResponseSmartControl(
        taskId: String = "",
        type: String = "",
        controlResult: Int = 0
    ) {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val payLoad = hashMapOf<Any, Any>("type" to type, "status" to 0)
            // Only mouse and touchpad replies carry controlResult; other types send just type and
            // status 0.
            if (type == SmartControlTypeEnum.SMART_CONTROL_MOUSE.type ||
                type == SmartControlTypeEnum.SMART_CONTROL_TOUCHPAD.type) {
                payLoad["controlResult"] = controlResult
            }
            onSendCustomMessage(
                it.devId, taskId, MsgTypeEnum.MSG_RESPONSE.code,
                BizTypeEnum.BIZ_REMOTE_CONTROL.code, payLoad
            )
        }
    }

    /**
     * Common exit for map payloads. The envelope fixes devOS at 0 and reads deviceType, so
     * deviceType must already be set.
     */
    fun onSendCustomMessage(devId: String,taskId: String,msgType: Int,bizType: Int,data: Map<*, *>){
        val baseCustomEntity = BaseCustomEntity<Map<*, *>>().apply {
            this.taskId = taskId
            this.msgType = msgType
            this.bizType = bizType
            this.payload = data
            this.devOS = 0
            this.devModel = SendCastManage.devModel.value
            this.devType = SendCastManage.deviceType.type

        }
        val json = Gson().toJson(baseCustomEntity)

        // Payloads carrying passwords are not written to the log
        val logJson = if (data.containsKey("password") || data.containsKey("autoUnlockPwd")) "***" else json
        // The tag shows the business and message type names looked up from their codes, followed
        // by the JSON or the mask.
        Logger2.d("SendCastManage","[享屏][${BizTypeEnum.getBizType(bizType)}][本端${MsgTypeEnum.getMsgType(msgType)}]:"+logJson)
        // Kotlin's toByteArray encodes in UTF-8 by default, so the peer must decode the bytes as
        // UTF-8.
        MessageSender.getInstance().send(devId, json.toByteArray())
    }
    //快捷指令
    fun onSmartControl(
        type: String,
        data: String? = "",
        value: Int = 0
    ) {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val taskId = UUID.randomUUID().toString()
            val payLoad = hashMapOf<Any, Any>("type" to type)
            // Types with no branch here send only the type key.
            when(type) {
                SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE_SAVE.type -> data?.let { path ->
                    payLoad["imgPath"] = path
                }
                // Any?.toString() turns a null data into the text "null". The password key also
                // makes the outgoing log masked.
                SmartControlTypeEnum.SMART_CONTROL_AUTO_UNLOCK.type->payLoad["password"] = data.toString()
                SmartControlTypeEnum.SMART_CONTROL_VOLUME_DOWN.type->payLoad["data"] = data.toString()
                SmartControlTypeEnum.SMART_CONTROL_SCREEN_RECORD_START.type ->payLoad["audioSource"] = value
                // Brightness and volume settings share the value key; the type field tells them
                // apart.
                SmartControlTypeEnum.SMART_CONTROL_SET_BRIGHTNESS_VALUE.type,
                SmartControlTypeEnum.SMART_CONTROL_SET_VOLUME_VALUE.type->payLoad["value"] = value
            }
            onSendCustomMessage(it.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_REMOTE_CONTROL.code, payLoad)
        }
    }

    /**
     * 通知图片传输的空间类型（私密/共享）
     */
    fun sendPictureLocation(isResponse: Boolean = false, isPrivate: Boolean = true) {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val payLoad = hashMapOf<Any, Any>()
            val taskId = UUID.randomUUID().toString()
            // isPrivate picks the space name, and isResponse decides both the message type and
            // whether status 0 is added.
            payLoad["type"] = if (isPrivate) "private_space" else "public_space"
            if (isResponse) {
                payLoad["status"] = 0
            }
            onSendCustomMessage(
                it.devId,
                taskId,
                if (isResponse) MsgTypeEnum.MSG_RESPONSE.code else MsgTypeEnum.MSG_REQUEST.code,
                BizTypeEnum.BIZ_PICTURE_TRANSFER.code,
                payLoad
            )
        }
    }

    /**
     * 配置镜像投屏 发送
     */
    fun onSendMirrorMessage(
        devId: String,
        taskId: String,
        msgType: Int,
        bizType: Int,
        mirrorCastEntity: MirrorCastEntity
    ) {

        // Overwrites any desc the caller set, so desc always matches the entity's current status.
        mirrorCastEntity.desc = CustomBizManager.onErrorCode(mirrorCastEntity.status)
        val baseCustomEntity = BaseCustomEntity<MirrorCastEntity>().apply {
            this.taskId = taskId
            this.msgType = msgType
            this.bizType = bizType
            this.payload = mirrorCastEntity
            this.devOS = 0
            // Unlike onSendCustomMessage, this envelope sets no devModel.
            this.devType = SendCastManage.deviceType.type

        }
        val json = Gson().toJson(baseCustomEntity)

        // Logged without masking, since mirror payloads are built from screen and codec settings.
        Logger2.d("SendCastManage","[享屏][${BizTypeEnum.getBizType(bizType)}][本端${MsgTypeEnum.getMsgType(msgType)}]:"+json)
        MessageSender.getInstance().send(devId, json.toByteArray())
    }

    fun onSendEnter() {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val taskId = UUID.randomUUID().toString()
            val payLoad = HashMap<Any, Any>().apply {
                // Type 3 carries no content, unlike onSendExchange's type 2.
                this["type"] = 3
            }
            onSendCustomMessage(it.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_EXCHANGE_URL.code, payLoad)
        }
    }

    fun onSendExchange(content: String) {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            val taskId = UUID.randomUUID().toString()
            // The text travels under content with type 2, using the same business type as
            // onExchange and onSendEnter.
            val payLoad = hashMapOf<Any, Any>("content" to content).apply {
                this["type"] = 2
            }
            onSendCustomMessage(it.devId, taskId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_EXCHANGE_URL.code, payLoad)
        }
    }







}
