/*
 * Shows a form for setting or changing the signed-in member's password, built in Compose inside an
 * activity whose state lives in a RegisterAccountViewModel. ScreenContent reads member info from
 * RequestFactory's memberInfo flow and uses isPasswdFlag to choose between an old, new and confirm
 * layout and a plain password and confirm layout. Each field's edits go to a PasswordFieldUpdater
 * tagged with an index from 0 to 3. The confirm button's enabled state is read back from the view
 * model's flows, and its click runs DeferredAction. When the view model's registerState reaches 1,
 * the activity finishes.
 */
package com.beltenor.omnienjoy.activity

import app.compose.topbar.TitleBarWithCastingAnimation
import app.analytics.RequestFactory
import app.buttons.FillMaxWButtonView
import app.loginview.UpdateViews
import com.beltenor.omnienjoy.R.string as StringResources
import app.ui.callbacks.DeferredAction
import app.ui.callbacks.PasswordFieldUpdater
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.viewmodel.RegisterAccountViewModel
import ui.theme.appColor
import ui.theme.getNavigationBarHeight

class UpdatePasswordActivity : BaseComponentActivity() {
    /**
     * The viewModels() delegate ties this instance to the activity, so the field values outlive
     * recompositions and configuration changes.
     */
    private val viewModel: RegisterAccountViewModel by viewModels()

    @Composable
    override fun background(): Color {
        return appColor().primaryColor
    }

    /**
     * The title bar and the bottom spacer for the navigation bar are drawn inside ScreenContent
     * instead.
     */
    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title bar's back action is a reference to finish, so it closes this screen
            // directly.
            TitleBarWithCastingAnimation(
                stringResource(StringResources.txt_update_password),
                this@UpdatePasswordActivity::finish
            )
            val requestFactory = RequestFactory.getInstance()
            // collectAsState recomposes this block whenever member info changes. The nullable cast
            // means a missing member gives false for the flag and an empty string for the user
            // name.
            val memberState = requestFactory.memberInfo.collectAsState()
            // With no member or a false flag, the old-password field is hidden and the labels
            // switch to their set-password texts.
            val isPasswdFlag =
                (memberState.value as MemberEntity?)?.isPasswdFlag
                    ?: false
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appColor().surfaceColor)
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This runs on every recomposition, so the view model's phone code is reset to the
                // member's user name each time the form redraws.
                getScreenConfig().setPhoneCode(
                    (memberState.value as MemberEntity?)?.userName
                        ?: ""
                )
                // remember keeps one index-0 updater for as long as the activity key is unchanged.
                // The password fields instead build a new updater on each change, with index 1, 2
                // or 3.
                val phoneUpdater = remember(this@UpdatePasswordActivity) {
                    PasswordFieldUpdater(this@UpdatePasswordActivity, 0)
                }
                UpdateViews.RegisterInputField(
                    label = stringResource(StringResources.txt_phone_number),
                    value = (memberState.value as MemberEntity?)?.userName
                        ?: "",
                    placeholder = stringResource(StringResources.txt_login_input_phone_code),
                    keyboardType = KeyboardType.Phone,
                    onValueChange = phoneUpdater
                )
                Spacer(Modifier.height(16.dp))
                // The old-password field exists only for members whose flag is true, and the
                // enabled check below needs its value only in that case.
                if (isPasswdFlag) {
                    UpdateViews.RegisterPasswordField(
                        label = stringResource(StringResources.txt_old_password),
                        placeholder = stringResource(StringResources.txt_please_enter_old_password_hint),
                        onValueChange = { PasswordFieldUpdater(this@UpdatePasswordActivity, 1)(it.text) }
                    )
                    Spacer(Modifier.height(16.dp))
                }
                UpdateViews.RegisterPasswordField(
                    label = stringResource(if (isPasswdFlag) StringResources.txt_new_passsword else StringResources.txt_password),
                    placeholder = stringResource(if (isPasswdFlag) StringResources.txt_please_enter_new_password_hint else StringResources.txt_login_password_hint),
                    onValueChange = { PasswordFieldUpdater(this@UpdatePasswordActivity, 2)(it.text) }
                )
                Text(
                    text = stringResource(StringResources.txt_password_rule_hint),
                    modifier = Modifier.padding(top = 8.dp),
                    color = appColor().hintTextColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(16.dp))
                UpdateViews.RegisterPasswordField(
                    label = stringResource(if (isPasswdFlag) StringResources.txt_confirm_new_password else StringResources.txt_confirm_password),
                    placeholder = stringResource(if (isPasswdFlag) StringResources.txt_confirm_new_password_hint else StringResources.txt_confirm_password_hint),
                    onValueChange = { PasswordFieldUpdater(this@UpdatePasswordActivity, 3)(it.text) }
                )
                // weight(1f) takes up the leftover height of the Column, which pushes the button
                // to the bottom of the screen.
                Spacer(Modifier.weight(1f))
                // Reading these four flows here ties the button's enabled state to every edit
                // stored in the view model.
                val phoneCode = getScreenConfig().phoneCode.collectAsState()
                val password = getScreenConfig().password.collectAsState()
                val oldPassword = getScreenConfig().oldPassword.collectAsState()
                val confirmPassword = getScreenConfig().confirmPassword.collectAsState()
                // Only the phone format and lengths are checked. For example, with the flag true,
                // a valid phone, "abc123" as the old password, "abcdef" as the new one and "abcde"
                // to confirm, the 5-character confirm value keeps the button disabled. onClick is
                // remembered with isPasswdFlag as a key, so the lambda is rebuilt when the flag
                // flips rather than keeping the old value.
                FillMaxWButtonView(
                    stringResource(StringResources.txt_confirm_modification),
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    backgroundColor = appColor().primaryColor,
                    textColor = appColor().buttonTextColor,
                    enabled = if (isPasswdFlag) AndroidUtil.isPhoneNumber(phoneCode.value) && oldPassword.value.length >= 6 && password.value.length >= 6 && confirmPassword.value.length >= 6 else AndroidUtil.isPhoneNumber(
                        phoneCode.value
                    ) && password.value.length >= 6 && confirmPassword.value.length >= 6,
                    onClick = remember(this@UpdatePasswordActivity, isPasswdFlag) {
                        { DeferredAction(this@UpdatePasswordActivity, isPasswdFlag, 0).invoke() }
                    }
                )
                // This spacer matches the navigation bar height, which keeps the button clear of
                // the system bar.
                Spacer(Modifier.height(getNavigationBarHeight()))
            }
        }
        // Close the screen once the register state becomes 1
        if ((getScreenConfig().registerState.collectAsState().value as Number).toInt() == 1) {
            // The check runs on every recomposition, so finish can be called again if the screen
            // recomposes before it closes.
            finish()
        }
    }

    /**
     * Every call returns the same view model, so all the flows read in ScreenContent share one set
     * of values.
     */
    override fun getScreenConfig(): RegisterAccountViewModel {
        return viewModel
    }
}
