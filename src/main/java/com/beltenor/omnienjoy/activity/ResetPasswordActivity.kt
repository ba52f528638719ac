package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.FillMaxWButtonView
import app.compose.topbar.TitleBar
import app.loginview.UpdateViews
import app.ui.callbacks.ResetPasswordCallback
import app.ui.callbacks.ResetPasswordHandler
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.RetrievePasswordViewModel
import ui.theme.appColor
import ui.theme.getStatusBarHeight

/**
 * Sets a new password for the phone and code that the code screen checked; closes once reset.
 */
class ResetPasswordActivity : BaseComponentActivity() {
    val viewModel: RetrievePasswordViewModel by viewModels()

    override fun getScreenConfig(): RetrievePasswordViewModel = viewModel

    override fun isScaffoldEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setPhoneCode(intent.getStringExtra("phoneNumber") ?: "")
        viewModel.setVerificationCode(intent.getStringExtra("verifyCode") ?: "")
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        Column(Modifier.fillMaxSize().padding(top = getStatusBarHeight())) {
            TitleBar(stringResource(R.string.txt_forgot_password)) { ResetPasswordCallback(this@ResetPasswordActivity, 0).invoke() }
            Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                UpdateViews.RegisterPasswordField(
                    label = stringResource(R.string.txt_password),
                    placeholder = stringResource(R.string.txt_login_password_hint),
                    onValueChange = { ResetPasswordHandler(this@ResetPasswordActivity, 1)(it.text) }
                )
                UpdateViews.RegisterPasswordField(
                    label = stringResource(R.string.txt_confirm_password),
                    placeholder = stringResource(R.string.txt_confirm_password_hint),
                    onValueChange = { ResetPasswordHandler(this@ResetPasswordActivity, 2)(it.text) }
                )
                FillMaxWButtonView(
                    stringResource(R.string.txt_confirming),
                    textColor = appColor().onPrimary,
                    backgroundColor = appColor().primary,
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    onClick = { ResetPasswordCallback(this@ResetPasswordActivity, 1).invoke() }
                )
            }
        }
    }
}
