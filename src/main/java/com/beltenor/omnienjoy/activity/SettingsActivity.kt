package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBarWithCastingAnimation
import app.dialog.SettingActionHandler
import app.dialog.SettingWindow
import app.resources.DrawableRes
import app.settingview.BaseSetView
import app.theme.TextStyles
import app.theme.ThemeViewModel
import app.ui.callbacks.SettingsCallback
import app.ui.callbacks.SettingsScreenContent
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.viewmodel.SettingViewModel
import kotlin.jvm.internal.Ref
import ui.theme.PreferenceSetter
import ui.theme.appColor
import ui.theme.onClick

/**
 * Settings: device name, projection quality, frame rate, encode format and control mode, with the
 * input dialog for the name, Bluetooth MAC and auto-unlock password.
 */
class SettingsActivity : BaseComponentActivity() {

    private val settingViewModel by viewModels<SettingViewModel>()

    fun viewModel(): SettingViewModel = settingViewModel

    override fun getScreenConfig(): ThemeViewModel? = settingViewModel

    @Composable
    override fun ProvideTopBar() {
        TitleBarWithCastingAnimation(stringResource(StringResources.txt_setting), SettingsCallback(this, 0))
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val vm = settingViewModel
        val imgName by vm.imgName.collectAsState()
        val rateName by vm.rateName.collectAsState()
        val encodeName by vm.encodeName.collectAsState()
        val controlName by vm.controlName.collectAsState()
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(Modifier.height(12.dp))
            BaseSetView(vm)
            Spacer(Modifier.height(12.dp))
            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SettingRow(stringResource(StringResources.txt_image_quality), imgName, SettingActionHandler(vm, 2))
                SettingRow(stringResource(StringResources.txt_image_frame_rate), rateName, SettingActionHandler(vm, 3))
                SettingRow(stringResource(StringResources.txt_projection_code), encodeName, SettingActionHandler(vm, 4))
                SettingRow(stringResource(StringResources.txt_control_local_mode), controlName, SettingActionHandler(vm, 6))
            }
        }
        val showWindow by vm.showSettingWindow.collectAsState()
        val windowType by vm.windowShowType.collectAsState()
        if (showWindow) {
            SettingWindow(windowType, vm) { title -> onWindowItem(windowType, title) }
        }
        val showInput by vm.isShowInputDialog.collectAsState()
        val inputType = vm.dialogShowType.collectAsState()
        val deviceName = vm.localDeviceName.collectAsState()
        if (showInput) {
            val name = vm.localDeviceName.value
            val title = Ref.ObjectRef<String>()
            title.element = when (inputType.value) {
                vm.INPUT_TYPE_NAME -> getString(StringResources.txt_device_name_hint)
                else -> ""
            }
            val message = Ref.ObjectRef<String>().also { it.element = "" }
            val tips = Ref.ObjectRef<String>().also {
                it.element = String.format(getString(StringResources.txt_input_device_name_error), "52", "26")
            }
            val input = Ref.ObjectRef<String>().also {
                it.element = when (inputType.value) {
                    vm.INPUT_TYPE_BT_MAC -> vm.localDeviceMac.value
                    vm.INPUT_TYPE_PWD -> vm.lockPwd.value
                    else -> name
                }
            }
            val hint = Ref.ObjectRef<String>().also { it.element = getString(StringResources.txt_please_device_name) }
            val hintMessage = Ref.ObjectRef<String>().also { it.element = "" }
            val maxLength = Ref.IntRef().also { it.element = 52 }
            val confirm = Ref.ObjectRef<String>().also { it.element = getString(StringResources.txt_save) }
            SettingsScreenContent(
                title, message, tips, input, hint, hintMessage, maxLength,
                Ref.BooleanRef(), Ref.BooleanRef(), confirm, inputType, this@SettingsActivity, deviceName
            )()
        }
    }

    /** A picked option of the setting window is stored, shown and the window closed. */
    internal fun onWindowItem(windowType: Int, title: String) {
        val vm = settingViewModel
        val type = when (windowType) {
            vm.WINDOW_TYPE_IMG -> when (title) {
                getString(StringResources.txt_hd_tuning) -> 7
                getString(StringResources.txt_medium_tuning) -> 8
                else -> 9
            }
            vm.WINDOW_TYPE_FPS -> when (title) {
                getString(StringResources.txt_rate30) -> 10
                getString(StringResources.txt_rate60) -> 11
                else -> 12
            }
            vm.WINDOW_TYPE_ENCODE -> if (title == getString(StringResources.txt_h264)) 4 else 5
            else -> if (title == getString(StringResources.txt_touch)) 3 else 6
        }
        PreferenceSetter({ name ->
            when (windowType) {
                vm.WINDOW_TYPE_IMG -> vm.setImgName(name as String)
                vm.WINDOW_TYPE_FPS -> vm.setRateName(name as String)
                vm.WINDOW_TYPE_ENCODE -> vm.setEncodeName(name as String)
                else -> vm.setControlName(name as String)
            }
            vm.closeWindow()
        }, type).invoke(title)
    }

    @Composable
    private fun SettingRow(label: String, value: String, action: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(appColor().cardBackground)
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .onClick(callback = action),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = label, color = appColor().textPrimary, style = TextStyles.label)
            Spacer(Modifier.weight(1f))
            Text(text = value, color = appColor().textSecondary, style = TextStyles.body)
            Spacer(Modifier.width(12.dp))
            Image(painter = painterResource(DrawableRes.svg_right), contentDescription = null)
        }
    }
}
