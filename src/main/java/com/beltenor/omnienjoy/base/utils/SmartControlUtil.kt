package com.beltenor.omnienjoy.base.utils

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import com.beltenor.cast.base.sendControlResponse
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IBrightnessAndVolumeCallBack
import com.beltenor.omnienjoy.base.callback.IClientSmartControlCallback
import com.beltenor.omnienjoy.base.callback.IQuickApplicationCallback
import com.beltenor.omnienjoy.base.callback.IRemoteControlCallback
import com.beltenor.omnienjoy.base.callback.ISmartControlCallback
import com.beltenor.omnienjoy.base.callback.IUpdateAutoUnlockPwdCallback
import com.beltenor.omnienjoy.base.entity.BizTypeEnum
import com.beltenor.omnienjoy.base.entity.MsgTypeEnum
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import com.beltenor.omnienjoy.base.manager.SendCastManage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Smart control (bizType 2): as the controlled side it runs the peer's requests (keys, volume,
 * brightness, capture) through smartControlDispatch and answers; as the controlling side it hands
 * the peer's answers to the registered callbacks.
 */
class SmartControlUtil private constructor() {
    companion object {
        private val singleton by lazy { SmartControlUtil() }

        @JvmStatic
        fun getInstance(): SmartControlUtil = singleton
    }

    var remoteControlCallback: IRemoteControlCallback? = null
    private var smartControlCallback: ISmartControlCallback? = null
    private var clientSmartControlCallback: IClientSmartControlCallback? = null
    private var brightnessAndVolumeCallBack: IBrightnessAndVolumeCallBack? = null
    private var quickApplicationCallback: IQuickApplicationCallback? = null
    private var updateAutoUnlockPwdCallback: IUpdateAutoUnlockPwdCallback? = null

    fun setSmartControlCallback(callback: ISmartControlCallback) {
        smartControlCallback = callback
    }

    fun setClientSmartControlCallback(callback: IClientSmartControlCallback) {
        clientSmartControlCallback = callback
    }

    fun setBrightnessAndVolumeCallBack(callback: IBrightnessAndVolumeCallBack) {
        brightnessAndVolumeCallBack = callback
    }

    fun setQuickApplicationCallback(callback: IQuickApplicationCallback) {
        quickApplicationCallback = callback
    }

    fun setUpdateAutoUnlockPwdCallback(callback: IUpdateAutoUnlockPwdCallback) {
        updateAutoUnlockPwdCallback = callback
    }

    fun onSmartControlType(isRequest: Boolean, taskId: String, payload: JSONObject) {
        val type = payload.optString("type")
        val device = OMNIEnjoyCast.INSTANCE.currentDevice ?: return
        if (isRequest) {
            val data = hashMapOf<String, Any>("type" to type, "status" to 0)
            val file = payload.optString("imgPath").ifEmpty { null }
            CoroutineScope(Dispatchers.IO).launch {
                sendControlResponse(device, taskId, data, type, this@SmartControlUtil, file, payload.optInt("value"))
            }
            return
        }
        when (type) {
            SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE.type ->
                clientSmartControlCallback?.onScreenCapImg(device.devId, payload.optString("imgPath"))

            SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE_SAVE.type ->
                clientSmartControlCallback?.onScreenCapImgSaving()

            SmartControlTypeEnum.SMART_CONTROL_GET_BRIGHTNESS_VALUE.type ->
                brightnessAndVolumeCallBack?.onBrightnessValue(payload.optInt("value"))

            SmartControlTypeEnum.SMART_CONTROL_GET_VOLUME_VALUE.type ->
                brightnessAndVolumeCallBack?.onVolumeValue(payload.optInt("value"))

            SmartControlTypeEnum.SMART_CONTROL_AUTO_UNLOCK.type ->
                updateAutoUnlockPwdCallback?.onUpdatePwdResult(payload.toString())

            SmartControlTypeEnum.SMART_CONTROL_ACTION_MUSIC.type,
            SmartControlTypeEnum.SMART_CONTROL_ACTION_PHONE.type,
            SmartControlTypeEnum.SMART_CONTROL_ACTION_NAVIGATION.type ->
                quickApplicationCallback?.actionType(payload.optString("packageName"), payload.optString("appName"), payload.optInt("value"))
        }
    }

    /** Answers a smart-control request of the peer with result (0 when null) and data. */
    fun onResponseSmartControl(taskId: String, type: String, data: String?, result: Int? = 0) {
        val device = OMNIEnjoyCast.INSTANCE.currentDevice ?: return
        val payload = hashMapOf<String, Any>("type" to type, "status" to (result ?: 0))
        if (!data.isNullOrEmpty()) {
            payload["data"] = data
        }
        SendCastManage.onSendCustomMessage(
            device.devId, taskId, MsgTypeEnum.MSG_RESPONSE.code, BizTypeEnum.BIZ_REMOTE_CONTROL.code, payload
        )
    }

    /** Presses a key (Android KeyEvent code) on this device. */
    fun controlKey(keyCode: Int) {
        exec("input", "keyevent", keyCode.toString())
    }

    fun shutDown() {
        exec("reboot", "-p")
    }

    /** Captures the screen into path; true when the capture was written. */
    fun onScreenCap(path: String): Boolean {
        smartControlCallback?.onScreenCap(path)
        return exec("screencap", "-p", path)
    }

    fun getBrightness(): Int =
        Settings.System.getInt(AppConfigure.getContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)

    fun setBrightness(value: Int) {
        try {
            Settings.System.putInt(AppConfigure.getContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS, value)
        } catch (e: Exception) {
            Logger2.e("SmartControlUtil", "setBrightness e:$e")
        }
    }

    fun getVolume(): Int = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC)

    fun setVolumeViaAdb(value: Int) {
        exec("media", "volume", "--stream", AudioManager.STREAM_MUSIC.toString(), "--set", value.toString())
    }

    private fun audioManager() = AppConfigure.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private fun exec(vararg command: String): Boolean = try {
        Runtime.getRuntime().exec(command).waitFor() == 0
    } catch (e: Exception) {
        Logger2.e("SmartControlUtil", "${command.joinToString(" ")} e:$e")
        false
    }
}
