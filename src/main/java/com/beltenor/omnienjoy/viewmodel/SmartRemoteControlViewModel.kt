/*
 * Backs a remote-control screen for the device currently selected in OMNIEnjoyCast.INSTANCE. Most
 * button handlers launch a coroutine on viewModelScope, check that a current device exists, and
 * send one SmartControlTypeEnum type through onSmartControl. When there is no device, the command
 * is silently dropped. Dialog, recording and screenshot state live in private MutableStateFlows
 * that are exposed read-only to the UI. The instance registers itself as the smart-control
 * callback, so capture results come back through onScreenCapImg and onScreenCapImgSaving, which
 * write the stored image path and base64 text.
 */
package com.beltenor.omnienjoy.viewmodel

import app.analytics.AnalyticsReporter
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IClientSmartControlCallback
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import app.devices.DeviceState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import recorder.MICHelper

class SmartRemoteControlViewModel : BaseViewModel(),
    IClientSmartControlCallback {
    /**
     * Runs in textual order with the property initializers below, so the callback is registered as
     * soon as construction starts.
     */
    init {
        OMNIEnjoyCast.INSTANCE.setClientSmartControlCallback(this)
    }

    private val _isShowHelpDialog = MutableStateFlow(false)
    val isShowHelpDialog: StateFlow<Boolean> = _isShowHelpDialog.asStateFlow()
    private val _showType = MutableStateFlow(0)
    val showType: StateFlow<Int> = _showType.asStateFlow()
    private val _isShowDialog = MutableStateFlow(false)
    val isShowDialog: StateFlow<Boolean> = _isShowDialog.asStateFlow()
    /**
     * Starts from MICHelper.isRecording rather than false, so a newly created instance shows the
     * recording state already held there.
     */
    private val _isSmartControlRecording = MutableStateFlow(MICHelper.isRecording)
    val isSmartControlRecording: StateFlow<Boolean> = _isSmartControlRecording.asStateFlow()
    private val _isShowAudioSourceDialog = MutableStateFlow(false)
    val isShowAudioSourceDialog: StateFlow<Boolean> = _isShowAudioSourceDialog.asStateFlow()
    /**
     * Passes DeviceState.selectedDeviceFlow straight through, star-projected, with no copy or
     * mapping in this class.
     */
    val device: StateFlow<*> = DeviceState.selectedDeviceFlow
    private val _isImgSaving = MutableStateFlow(false)
    val isImgSaving: StateFlow<Boolean> = _isImgSaving.asStateFlow()
    /**
     * Holds the path reported by the last onScreenCapImg, and onSaveImg sends this value back with
     * the save command.
     */
    private val _imgPath = MutableStateFlow("")
    val imgPath: StateFlow<String> = _imgPath.asStateFlow()
    private val _base64Str = MutableStateFlow("")
    val imgBase64Str: StateFlow<String> = _base64Str.asStateFlow()

    /**
     * Keeps the flow and MICHelper.isRecording in step, so recording state should be changed only
     * through this method.
     */
    private fun setRecording(isRecording: Boolean) {
        _isSmartControlRecording.value = isRecording
        MICHelper.isRecording = isRecording
    }

    /**
     * Here the device is only a presence check: `it` is unused, and onSmartControl is called on
     * the singleton.
     */
    fun onBack() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_BACK.type)
            }
        }
    }

    fun onBrightnessAdd() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_BRIGHTNESS_UP.type
                )
            }
        }
    }

    fun onBrightnessDown() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_BRIGHTNESS_DOWN.type
                )
            }
        }
    }

    fun onBtnDown() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_DOWN.type)
            }
        }
    }

    fun onBtnLeft() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_LEFT.type)
            }
        }
    }

    fun onBtnOk() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_OK.type)
            }
        }
    }

    fun onBtnRight() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_RIGHT.type)
            }
        }
    }

    fun onBtnUp() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_UP.type)
            }
        }
    }

    fun onHome() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_HOME.type)
            }
        }
    }

    fun onLockNow() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                // Reports the same event code as onShutdown, with the device's devType, before the
                // screen-off command is sent.
                AnalyticsReporter.trackDeviceError(it.devType, "T1009", "") // 发送事件
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_OFF.type
                )
            }
        }
    }

    /**
     * 请求接收当前设备的镜像
     */
    fun onMirrorPicture() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                // For car devices the mouse is switched off first, inside the same coroutine, and
                // only then does receiveCast start.
                if (it.devType == DeviceType.DEV_CAR.type) {
                    onOpenMouse(false) // 关闭鼠标
                }
                OMNIEnjoyCast.INSTANCE.receiveCast(it)
            }
        }
    }

    /**
     * Unlike the other handlers, this sends at once on the caller's thread with no current-device
     * check; for example, open = false sends SMART_CONTROL_DISABLE_MOUSE.
     */
    fun onOpenMouse(open: Boolean) {
        val type = if (open)
            SmartControlTypeEnum.SMART_CONTROL_MOUSE
        else
            SmartControlTypeEnum.SMART_CONTROL_DISABLE_MOUSE
        OMNIEnjoyCast.INSTANCE.onSmartControl(type.type)
    }

    /**
     * Sends the path stored by the last capture callback, so a capture must have returned before a
     * save is meaningful.
     */
    fun onSaveImg() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE_SAVE.type,
                    _imgPath.value
                )
            }
        }
    }

    /**
     * Closes the loading that onScreenCapture showed, then stores the path and base64 text
     * together; the full base64 text is written to the debug log.
     */
    override fun onScreenCapImg(imgPath: String, base64Str: String) {
        Logger2.d(TAG, "onScreenCapImg imgPath:$imgPath \nbase64Str:$base64Str")
        hideLoading()
        setImgBase64Str(imgPath, base64Str)
    }

    /**
     * Calls setImgBase64Str with its defaults, which clears both the stored path and the base64
     * text.
     */
    override fun onScreenCapImgSaving() {
        Logger2.d(TAG, "onScreenCapImgSaving")
        setImgBase64Str()
    }

    fun onScreenCapture() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE.type
                )
                // Only a sent capture shows the loading, which onScreenCapImg closes.
                showLoading()
            }
        }
    }

    /**
     * Tracks the event and sends the shutdown only when a device is current.
     */
    fun onShutdown() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                AnalyticsReporter.trackDeviceError(it.devType, "T1009", "") // 发送事件
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SHUTDOWN.type
                )
            }
        }
    }

    /**
     * @param imgPath 图片地址
     * @param base64Str 图片base64数据
     */
    fun setImgBase64Str(imgPath: String = "", base64Str: String = "") {
        // The base64 text is written before the path, so an observer of imgPath sees the new image
        // data already set.
        _base64Str.value = base64Str
        _imgPath.value = imgPath
    }

    /**
     * The type falls back to 0 when omitted, so setShowDialog(false) also resets showType to 0.
     */
    fun setShowDialog(showDialog: Boolean, type: Int = 0) {
        _isShowDialog.value = showDialog
        _showType.value = type
    }

    fun showAudioSourceDialog(showDialog: Boolean) {
        _isShowAudioSourceDialog.value = showDialog
    }

    fun showHelpDialog(showDialog: Boolean) {
        _isShowHelpDialog.value = showDialog
    }

    fun onStartScreenRecord(isMic: Boolean = true) {
        // Maps the flag to the audio source value: isMic = true gives 0 and false gives 1, passed
        // as the named argument `val`.
        val audioSrc = if (isMic) 0 else 1
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_RECORD_START.type,
                    `val` = audioSrc
                )
            }
            // This sits outside the let, so the recording flag becomes true even when no device
            // was current and no command was sent.
            setRecording(true)
        }
    }

    fun onStopScreenRecord() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_RECORD_STOP.type
                )
            }
            // Also outside the let, so the recording flag is cleared whether or not a stop command
            // went out.
            setRecording(false)
        }
    }

    /**
     * Volume changes follow the same pattern: one command per call, and nothing is sent without a
     * current device.
     */
    fun onVolumeAdd() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_VOLUME_UP.type)
            }
        }
    }

    fun onVolumeDown() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_VOLUME_DOWN.type)
            }
        }
    }

    companion object {
        /**
         * Used as the Logger2 tag by both capture callbacks.
         */
        private const val TAG = "SmartRemoteControlViewModel"
    }
}
