package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.buttons.FillMaxWButtonView
import app.compose.topbar.TitleBar
import app.loginview.UpdateViews
import app.text.PhoneNumberFormatter
import app.ui.callbacks.RegisterAccountAction
import app.ui.callbacks.RegisterFieldUpdater
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.RegisterAccountViewModel
import ui.theme.appColor
import ui.theme.getStatusBarHeight

/**
 * Registers an account: phone, SMS code and the password twice; closes once registered.
 */
class RegisterAccountActivity : BaseComponentActivity() {
    private val viewModel: RegisterAccountViewModel by viewModels()

    override fun getScreenConfig(): RegisterAccountViewModel = viewModel

    override fun isScaffoldEnabled(): Boolean = false

    @Composable
    override fun BoxScope.ScreenContent() {
        val registerState = viewModel.registerState.collectAsState()
        LaunchedEffect(registerState.value) {
            if (registerState.value == RegisterAccountViewModel.SUCCESS) finish()
        }
        val phone = viewModel.phoneCode.collectAsState()
        val countDown = viewModel.countDownSeconds.collectAsState()
        Column(Modifier.fillMaxSize().padding(top = getStatusBarHeight())) {
            TitleBar(stringResource(R.string.txt_register_account), { RegisterAccountAction(this@RegisterAccountActivity, 0).invoke() })
            Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                UpdateViews.RegisterInputField(
                    label = stringResource(R.string.txt_phone_number),
                    placeholder = stringResource(R.string.txt_login_input_phone_code),
                    keyboardType = KeyboardType.Phone,
                    onValueChange = RegisterFieldUpdater(this@RegisterAccountActivity, 0)
                )
                UpdateViews.RegisterVerificationField(
                    isButtonEnabled = AndroidUtil.isPhoneNumber(phone.value),
                    label = stringResource(R.string.txt_verification_code),
                    placeholder = stringResource(R.string.txt_enter_sms_verification_code),
                    isLoading = countDown.value,
                    onValueChange = { RegisterFieldUpdater(this@RegisterAccountActivity, 1)(PhoneNumberFormatter.format(it.text)) },
                    onGetCodeClick = { RegisterAccountAction(this@RegisterAccountActivity, 1).invoke() }
                )
                UpdateViews.RegisterPasswordField(
                    label = stringResource(R.string.txt_password),
                    placeholder = stringResource(R.string.txt_login_password_hint),
                    onValueChange = { RegisterFieldUpdater(this@RegisterAccountActivity, 2)(it.text) }
                )
                UpdateViews.RegisterPasswordField(
                    label = stringResource(R.string.txt_confirm_password),
                    placeholder = stringResource(R.string.txt_confirm_password_hint),
                    onValueChange = { RegisterFieldUpdater(this@RegisterAccountActivity, 3)(it.text) }
                )
                FillMaxWButtonView(
                    stringResource(R.string.txt_register_account),
                    textColor = appColor().onPrimary,
                    backgroundColor = appColor().primary,
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    onClick = { RegisterAccountAction(this@RegisterAccountActivity, 2).invoke() }
                )
            }
        }
    }
}
