package com.beltenor.omnienjoy.activity

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.buttons.FillMaxWButtonView
import app.compose.topbar.TitleBar
import app.text.PhoneNumberFormatter
import app.ui.callbacks.KeyboardActionHandler
import app.ui.callbacks.PhoneInputFieldView
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.RetrievePasswordViewModel
import ui.theme.appColor
import ui.theme.getStatusBarHeight

/**
 * Retrieves a password: the phone number, then the code screen.
 */
class RetrievePasswordActivity : BaseComponentActivity() {
    val viewModel: RetrievePasswordViewModel by viewModels()

    override fun getScreenConfig(): RetrievePasswordViewModel = viewModel

    override fun isScaffoldEnabled(): Boolean = false

    @Composable
    override fun BoxScope.ScreenContent() {
        val phone = remember { mutableStateOf("") }
        val keyboard = LocalSoftwareKeyboardController.current
        Column(Modifier.fillMaxSize().padding(top = getStatusBarHeight())) {
            TitleBar(stringResource(R.string.txt_forgot_password)) { finish() }
            Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                BasicTextField(
                    value = phone.value,
                    onValueChange = { phone.value = PhoneNumberFormatter.format(it) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodyLarge.copy(color = appColor().inputText),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    keyboardActions = KeyboardActions(onDone = { KeyboardActionHandler(keyboard, 1)(this) }),
                    decorationBox = { PhoneInputFieldView(phone).invoke(it) }
                )
                FillMaxWButtonView(
                    stringResource(R.string.txt_confirming),
                    textColor = appColor().onPrimary,
                    backgroundColor = appColor().primary,
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    onClick = {
                        if (AndroidUtil.isPhoneNumber(phone.value)) {
                            startActivity(Intent(this@RetrievePasswordActivity, EnterVerificationActivity::class.java).putExtra("phoneNumber", phone.value))
                            finish()
                        } else {
                            viewModel.showToast(R.string.txt_input_phone_num_error)
                        }
                    }
                )
            }
        }
    }
}
