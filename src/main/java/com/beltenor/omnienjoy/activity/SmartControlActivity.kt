package com.beltenor.omnienjoy.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBar
import app.dialog.showCommonDialog
import app.theme.TextStyles
import app.ui.callbacks.BluetoothDialogHandler
import app.ui.callbacks.BluetoothStateCheck
import app.ui.callbacks.SmartControlToggle
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.ControlState
import com.beltenor.omnienjoy.viewmodel.SmartControlViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * Smart control: controls the connected device from the phone as a Bluetooth HID. The phone has to
 * be paired with the device first; a failed control link offers a re-pair, then the Bluetooth
 * settings.
 */
class SmartControlActivity : BaseComponentActivity() {

    private val model: SmartControlViewModel by viewModels()

    fun getViewModel(): SmartControlViewModel = model

    override fun getScreenConfig(): SmartControlViewModel = model

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_smart_control)) { finish() }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val controlState = model.controlState.collectAsState()
        val isConnecting = remember { derivedStateOf { controlState.value == ControlState.CONTROL_STATE_CONNECTING } }
        val isConnected = remember {
            derivedStateOf {
                controlState.value == ControlState.CONTROL_STATE_SUCCESS || controlState.value == ControlState.CONTROL_STATE_CONNECTED
            }
        }
        val isEnabled = remember(controlState.value) { derivedStateOf { model.isBleEnabled } }
        val isBonded = model.isChecked.collectAsState()
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.txt_open_control_need_pair_hint1), color = appColor().textSecondary, style = TextStyles.body)
            Text(stringResource(R.string.txt_open_control_need_pair_hint2), color = appColor().textSecondary, style = TextStyles.body)
            Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(if (isEnabled.value) R.string.txt_bt_open else R.string.txt_bt_disable),
                    Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle
                )
                if (!isBonded.value) {
                    Text(
                        stringResource(R.string.txt_open_immediately_pair),
                        Modifier.onClick { SmartControlToggle(this@SmartControlActivity, isBonded, 1).invoke() },
                        color = appColor().brandPrimary, style = TextStyles.label
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.txt_paired), Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
                Switch(isBonded.value, { SmartControlToggle(this@SmartControlActivity, isBonded, 0).invoke() })
            }
            Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.txt_smart_control), Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
                Text(
                    stringResource(model.txtSmartControlChange.collectAsState().value),
                    Modifier.onClick {
                        BluetoothStateCheck(this@SmartControlActivity, this@SmartControlActivity, isConnecting, isEnabled, isBonded, isConnected).invoke()
                    },
                    color = appColor().brandPrimary, style = TextStyles.label
                )
            }
        }
        if (model.isShowBtFailDialog.collectAsState().value) {
            // The first failure offers a re-pair; after that only the Bluetooth settings.
            if (model.hidFailCount.collectAsState().value == 0) {
                showCommonDialog(
                    stringResource(R.string.txt_hid_connect_fail), stringResource(R.string.txt_hid_connect_fail_msg),
                    stringResource(R.string.txt_open_immediately_pair), stringResource(R.string.txt_cancel),
                    listener = { BluetoothDialogHandler(this@SmartControlActivity, 0).invoke(it) }
                )
            } else {
                showCommonDialog(
                    stringResource(R.string.txt_hid_connect_fail), stringResource(R.string.txt_hid_connect_fail_twice),
                    stringResource(R.string.txt_to_set), listener = { BluetoothDialogHandler(this@SmartControlActivity, 1).invoke(it) }
                )
            }
        }
        if (model.isShowHitDialog.collectAsState().value) {
            showCommonDialog(
                stringResource(R.string.txt_tips), stringResource(R.string.txt_not_control_desc),
                stringResource(R.string.txt_my_see), bgClose = true, listener = { BluetoothDialogHandler(this@SmartControlActivity, 2).invoke(it) }
            )
        }
    }

    /** Asks for the Bluetooth permission pairing needs (Android 12 on), then pairs with the device. */
    fun checkPermissions(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN), requestCode)
        } else {
            model.onRemovePair()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            model.onRemovePair()
        }
    }
}
