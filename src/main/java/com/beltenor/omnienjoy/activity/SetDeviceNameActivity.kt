package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.FillMaxWButtonView
import app.text.PhoneNumberFormatter
import app.ui.callbacks.DeviceNameFieldDecorator
import app.ui.callbacks.KeyboardActionHandler
import app.ui.callbacks.setDeviceNameSaveCoroutine
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.SetDeviceNameViewMode
import ui.theme.appColor
import ui.theme.getStatusBarHeight

/**
 * After the first sign-in: names this device, then goes on to OOBE.
 */
class SetDeviceNameActivity : BaseComponentActivity() {
    val viewModel: SetDeviceNameViewMode by viewModels()

    override fun getScreenConfig(): SetDeviceNameViewMode = viewModel

    override fun isScaffoldEnabled(): Boolean = false

    @Composable
    override fun BoxScope.ScreenContent() {
        val saveState = viewModel.isSave.collectAsState()
        LaunchedEffect(saveState.value) { setDeviceNameSaveCoroutine(this@SetDeviceNameActivity, saveState) }
        val deviceName = remember { mutableStateOf(AppConfigure.getBtName()) }
        val keyboard = LocalSoftwareKeyboardController.current
        Column(
            Modifier.fillMaxSize().padding(top = getStatusBarHeight() + 24.dp, start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Text(stringResource(R.string.txt_device_name_hint), color = appColor().titleText, style = MaterialTheme.typography.displayMedium)
            BasicTextField(
                value = deviceName.value,
                onValueChange = { deviceName.value = PhoneNumberFormatter.sanitize(it) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = appColor().inputText),
                keyboardActions = KeyboardActions(onDone = { KeyboardActionHandler(keyboard, 2)(this) }),
                decorationBox = { DeviceNameFieldDecorator(deviceName).invoke(it) }
            )
            FillMaxWButtonView(
                stringResource(R.string.txt_save),
                textColor = appColor().onPrimary,
                backgroundColor = appColor().primary,
                cornerRadius = 360.dp,
                horizontalPadding = 0.dp,
                onClick = {
                    // A blank name is ignored; the name is stored before the view model saves it.
                    if (deviceName.value.isNotBlank()) {
                        L.d("saveDeviceName", "保存名称")
                        AppConfigure.setBtName(deviceName.value)
                        viewModel.saveDeviceName()
                    }
                }
            )
        }
    }
}
