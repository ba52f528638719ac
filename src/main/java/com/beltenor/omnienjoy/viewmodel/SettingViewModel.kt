/*
 * Backs a settings screen with StateFlows. Labels for picture quality, frame rate, encoding and
 * control mode are looked up once from stored integer preferences. The battery-optimisation and
 * overlay-permission labels are filled by coroutines started in init, and are refreshed each time
 * the screen calls the check methods. Dialog and popup visibility each pair a flag with a type
 * code that is always set together with it. The device name, MAC and unlock password setters write
 * through AppConfigure and the shared AppConfigState flows, and reach OMNIEnjoyCast where needed.
 */
package com.beltenor.omnienjoy.viewmodel

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import app.devices.AppConfigState
import app.devices.DeviceState
import app.theme.BaseViewModel
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.beltenor.omnienjoy.R.string as StringResources
import java.util.Locale

class SettingViewModel : BaseViewModel() {
    /**
     * Exposes the shared AppConfigState flows directly, so changes made to them anywhere show up
     * here too.
     */
    val localDeviceName = AppConfigState.btNameFlow
    val localDeviceMac = AppConfigState.btMacFlow

    /** 省电策略状态 */
    private val _powerStrategy = MutableStateFlow(AppConfigure.getContext().getString(StringResources.txt_setting))
    /**
     * Starts at the prompt label; the coroutine launched from init replaces it once the battery
     * check has run.
     */
    val powerStrategy = _powerStrategy.asStateFlow()

    /** 悬浮窗权限状态 */
    private val _floatingWindow = MutableStateFlow(AppConfigure.getContext().getString(StringResources.txt_setting))
    val floatingWindow = _floatingWindow.asStateFlow()

    /**
     * Holds one of the INPUT_TYPE_* codes while the input dialog is shown, and -1 after it is
     * hidden through the default argument of setShowInputDialog.
     */
    private val _dialogShowType = MutableStateFlow<Int>(0)
    val dialogShowType = _dialogShowType.asStateFlow()

    /**
     * Type code for the name input, stored in dialogShowType alongside INPUT_TYPE_BT_MAC and
     * INPUT_TYPE_PWD.
     */
    val INPUT_TYPE_NAME = 0

    /** 输入框类型 MAC地址 */
    val INPUT_TYPE_BT_MAC = 1

    /** 输入框类型 解锁密码 */
    val INPUT_TYPE_PWD = 2

    /**
     * Type codes passed to setShowSettingWindow and read back through windowShowType.
     */
    val WINDOW_TYPE_IMG = 0
    val WINDOW_TYPE_FPS = 1
    val WINDOW_TYPE_ENCODE = 2
    val WINDOW_TYPE_CONTROL = 3

    private val _isShowInputDialog = MutableStateFlow<Boolean>(false)
    /**
     * Sets the flag and the type together; calling with only false resets the type to -1, so a
     * stale type never outlives a closed dialog.
     */
    fun setShowInputDialog(show: Boolean, type: Int = -1) {
        _isShowInputDialog.value = show
        _dialogShowType.value = type
    }

    val isShowInputDialog = _isShowInputDialog.asStateFlow()

    private val _windowShowType = MutableStateFlow<Int>(0)
    private val _showSettingWindow = MutableStateFlow<Boolean>(false)
    /**
     * Works like setShowInputDialog: closing without a type stores -1 in windowShowType.
     */
    fun setShowSettingWindow(show: Boolean, type: Int = -1) {
        _showSettingWindow.value = show
        _windowShowType.value = type
    }

    val windowShowType = _windowShowType.asStateFlow()
    val showSettingWindow = _showSettingWindow.asStateFlow()

    /** 画质name */
    private val _imgName = MutableStateFlow(tuningName())

    /** 帧率name */
    private val _rateName = MutableStateFlow(fpsRateName())

    /** 编码格式name */
    private val _encodeName = MutableStateFlow(encodeFormatName())

    /** 控制模式name */
    private val _controlName = MutableStateFlow(controlModeName())


    val lockPwd = AppConfigState.lockPwdFlow

    /**
     * 获取控制模式名称
     */
    private fun controlModeName() = when (PreferenceUtils.getInt("control_mode", 1)
    ) {
        // Maps the stored control_mode to a label. For example, 2 gives the mouse text, while 1, a
        // missing key (default 1) or any other value gives the touch text.
        1 -> AppConfigure.getContext().getString(StringResources.txt_touch)
        2 -> AppConfigure.getContext().getString(StringResources.txt_mouse)
        else -> AppConfigure.getContext().getString(StringResources.txt_touch)
    }

    /**
     * 获取编码格式名称
     */
    private fun encodeFormatName() = when (PreferenceUtils.getInt("encode_format", 1)) {
        // encode_format 2 gives the H.265 label; every other value, including the default 1, gives
        // H.264.
        1 -> AppConfigure.getContext().getString(StringResources.txt_h264)
        2 -> AppConfigure.getContext().getString(StringResources.txt_h265_hx)
        else -> AppConfigure.getContext().getString(StringResources.txt_h264)
    }

    /**
     * 获取画质名称
     */
    private fun tuningName() = when (PreferenceUtils.getInt("tuning_state", 2)) {
        // tuning_state defaults to 2, so a missing key and any value outside 1..3 both give the
        // medium label.
        1 -> AppConfigure.getContext().getString(StringResources.txt_hd_tuning)
        2 -> AppConfigure.getContext().getString(StringResources.txt_medium_tuning)
        3 -> AppConfigure.getContext().getString(StringResources.txt_low_tuning)
        else -> AppConfigure.getContext().getString(StringResources.txt_medium_tuning)
    }

    /**
     * 获取帧率名称
     */
    private fun fpsRateName() = when (PreferenceUtils.getInt("fps_rate_state", 1)) {
        // fps_rate_state values 1, 2 and 3 give 30, 60 and 120; anything else falls back to 30.
        1 -> AppConfigure.getContext().getString(StringResources.txt_rate30)
        2 -> AppConfigure.getContext().getString(StringResources.txt_rate60)
        3 -> AppConfigure.getContext().getString(StringResources.txt_rate120)
        else -> AppConfigure.getContext().getString(StringResources.txt_rate30)
    }

    /**
     * These labels are read from preferences only at construction, and the setters below replace
     * the text without storing the choice. A new instance therefore shows whatever the preferences
     * hold.
     */
    val imgName = _imgName.asStateFlow()
    val rateName = _rateName.asStateFlow()
    val encodeName = _encodeName.asStateFlow()
    val controlName = _controlName.asStateFlow()


    /**
     * Runs both permission checks once so the labels are right on first display; calling either
     * method again re-reads the current system state.
     */
    init {
        getKeepAliveState()
        getFloatingWindowState()
    }

    fun getFloatingWindowState() {
        viewModelScope.launch {
            // Granted overlay permission shows the "set" label; otherwise the prompt label is
            // shown again.
            _floatingWindow.value = if (Settings.canDrawOverlays(AppConfigure.getContext())) {
                AppConfigure.getContext().getString(StringResources.txt_have_set)
            } else {
                AppConfigure.getContext().getString(StringResources.txt_setting)
            }
        }
    }

    /**
     * 检查是否设置后台省电权限
     *
     */
    fun getKeepAliveState() {
        viewModelScope.launch {
            // Asks PowerManager whether this package is exempt from battery optimisation, using
            // the context from AppConfigure.
            val pm = AppConfigure.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            if (pm.isIgnoringBatteryOptimizations(AppConfigure.getContext().packageName)) {
                _powerStrategy.value = AppConfigure.getContext().getString(StringResources.txt_have_set)
            } else {
                _powerStrategy.value = AppConfigure.getContext().getString(StringResources.txt_setting)
            }
        }
    }

    /**
     * 是否为oppo系统
     */
    fun isOppoDevice(): Boolean {
        // A null BRAND becomes empty and yields false. Lowercasing with Locale.ROOT keeps the
        // match independent of the device language, and a match on any of the three substrings
        // returns true.
        val brand = (Build.BRAND ?: "").lowercase(Locale.ROOT)
        return brand.contains("oppo")
                || brand.contains("realme")
                || brand.contains("oneplus")
    }


    /**
     * Label setters only change the displayed text; they never write to PreferenceUtils.
     */
    fun setControlName(name: String) {
        _controlName.value = name
    }

    fun setEncodeName(name: String) {
        _encodeName.value = name
    }

    fun setImgName(name: String) {
        _imgName.value = name
    }

    fun setLocalDevMac(devMac: String) {
        // Hands the MAC to AppConfigure first, then pushes it into the shared state so that
        // localDeviceMac collectors update.
        AppConfigure.boundResult(devMac)
        AppConfigState.btMacState.value = devMac
    }

    fun setLocalPwd(pwd: String = "") {
        AppConfigure.setLockPwd(pwd)
        AppConfigState.lockPwdState.value = pwd
        // The auto-unlock command goes out only while a device is selected; the default empty
        // string is sent the same way as any other password.
        if (DeviceState.selectedDeviceFlow.value != null)
            OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_AUTO_UNLOCK.type, pwd)
    }

    /**
     * Hides the popup and, through the default argument, resets windowShowType to -1.
     */
    fun closeWindow() = setShowSettingWindow(false)

    fun setRateName(name: String) {
        _rateName.value = name
    }

    fun updateDeviceName(devName: String) {
        AppConfigure.setBtName(devName)
        AppConfigState.btNameState.value = devName

        // Passes the new name on to OMNIEnjoyCast after the local state has been updated.
        OMNIEnjoyCast.INSTANCE.setDeviceName(devName)

    }
}
