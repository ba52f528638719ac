package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBar
import app.dialog.showCommonDialog
import app.theme.TextStyles
import app.ui.callbacks.ScreeningBluetoothCallback
import app.ui.callbacks.ScreeningCloseAction
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.ControlState
import com.beltenor.omnienjoy.viewmodel.ScreeningViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * The running screen cast: stop it, turn smart control (Bluetooth HID) on or off, and choose
 * whether the sound plays on the phone or on the device.
 */
class ScreeningActivity : BaseComponentActivity() {

    val viewModel: ScreeningViewModel by viewModels()

    override fun getScreenConfig(): ScreeningViewModel = viewModel

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_projection_scree)) { ScreeningCloseAction(this, 0).invoke() }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        Column(Modifier.padding(16.dp)) {
            smartControl()
            audioChange()
            Text(
                stringResource(R.string.txt_screening_stop),
                Modifier.padding(top = 24.dp).onClick { ScreeningCloseAction(this@ScreeningActivity, 1).invoke() },
                color = appColor().error, style = TextStyles.label
            )
        }
        if (viewModel.isShowBtFailDialog.collectAsState().value) {
            if (viewModel.hidFailCount.collectAsState().value == 0) {
                showCommonDialog(
                    stringResource(R.string.txt_hid_connect_fail), stringResource(R.string.txt_hid_connect_fail_msg),
                    stringResource(R.string.txt_open_immediately_pair), stringResource(R.string.txt_cancel)
                ) { ScreeningBluetoothCallback(this@ScreeningActivity, 0).invoke(it) }
            } else {
                showCommonDialog(
                    stringResource(R.string.txt_hid_connect_fail), stringResource(R.string.txt_hid_connect_fail_twice),
                    stringResource(R.string.txt_to_set)
                ) { ScreeningBluetoothCallback(this@ScreeningActivity, 1).invoke(it) }
            }
        }
        if (viewModel.isShowAudioExchangeDialog.collectAsState().value) {
            showCommonDialog(
                stringResource(R.string.txt_audio_output), "",
                stringResource(R.string.txt_local), stringResource(R.string.txt_remote_device), bgClose = true
            ) { local ->
                viewModel.setAudioFlowCheckLocal(local)
                viewModel.setTxtAudioChange(getString(if (local) R.string.txt_local else R.string.txt_remote_device))
                viewModel.setShowAudioExchangeDialog(false)
            }
        }
    }

    @Composable
    fun ColumnScope.smartControl() {
        val controlState = viewModel.controlState.collectAsState()
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.txt_smart_control), Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Text(
                stringResource(viewModel.txtSmartControlChange.collectAsState().value),
                Modifier.onClick {
                    val connected = controlState.value == ControlState.CONTROL_STATE_SUCCESS ||
                        controlState.value == ControlState.CONTROL_STATE_CONNECTED
                    if (controlState.value != ControlState.CONTROL_STATE_CONNECTING) viewModel.setOpenControl(!connected)
                },
                color = appColor().brandPrimary, style = TextStyles.label
            )
        }
    }

    @Composable
    fun ColumnScope.audioChange() {
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.txt_audio_output), Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Text(
                viewModel.txtAudioChange.collectAsState().value,
                Modifier.onClick { ScreeningCloseAction(this@ScreeningActivity, 3).invoke() },
                color = appColor().brandPrimary, style = TextStyles.label
            )
        }
    }
}
