/*
 * Shows a Compose sign-in screen for phone number and verification code login, backed by the
 * LoginViewModel that the base activity receives as its screen config. onCreate reads two launch
 * extras, reports an analytics event and registers a back-press callback. ScreenContent then draws
 * a background, a header and a bottom card whose inputs and buttons read and write the view
 * model's state flows. LaunchedEffect blocks react when the login, saved-name and WeChat code
 * flows change, and the loading and agreement dialogs appear only while their flags are true.
 * Agreeing in the dialog sets the agreement flag, closes the dialog and goes on with either the
 * code request or the login, depending on isGetVerification.
 */
package com.beltenor.omnienjoy.activity

import app.analytics.AnalyticsReporter
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import app.buttons.FillMaxWButtonView
import app.dialog.LoadingDialog
import app.loginview.AgreementView
import app.loginview.BottomViews
import app.loginview.InputPhoneView
import app.loginview.InputVerificationView
import app.loginview.RegisterAccount
import app.ui.callbacks.BackPressCallback2
import app.ui.callbacks.LoginDeviceNameCoroutine
import app.ui.callbacks.LoginFinishCoroutine
import app.ui.callbacks.LoginSubmitAction
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.CheckUtils
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import app.dialog.CommonDialog
import app.resources.DrawableRes2 as DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.appColor
import ui.theme.getRealScreenSize
import ui.theme.getScreenHeight
import ui.theme.getStatusBarHeight
import ui.theme.onClick

class LoginActivity : BaseComponentActivity() {
    /**
     * Set in onCreate from the splash_into extra, and 0 when the extra is missing; within this
     * class it is only logged.
     */
    var splashInto: Int = 0
    /**
     * Set in onCreate from the me_setting extra, and 0 when the extra is missing; this class never
     * reads it afterwards.
     */
    var meSetting: Int = 0

    /**
     * screen view model
     */
    val viewModel: LoginViewModel by viewModels<LoginViewModel>()

    /**
     * Returns the same viewModels instance on every call, so every collectAsState and every action
     * in ScreenContent works on one shared view model.
     */
    override fun getScreenConfig(): LoginViewModel {
        return viewModel
    }

    /**
     * Tag passed to each Logger2 call in this class.
     */
    val logTag = "_LoginActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With edge-to-edge drawing the screen handles insets itself: the status bar height is
        // added as top padding below, and imePadding makes room for the keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Runs on every onCreate, including when the activity is recreated after a configuration
        // change, so the event can be reported more than once per visit.
        AnalyticsReporter.trackError("O1001", "")

        splashInto = intent.getIntExtra("splash_into", 0)
        meSetting = intent.getIntExtra("me_setting", 0)
        Logger2.d(logTag, "intoFlag:$splashInto")
        // 处理返回按键事件
        onBackPressedDispatcher.addCallback(this, BackPressCallback2(0, this))

    }

    override fun isScaffoldEnabled() = false
    @Composable
    override fun BoxScope.ScreenContent() {
        Logger2.d(logTag, "ScreenContent")
        val imeHeight =
            with(LocalDensity.current) { WindowInsets.ime.getBottom(this) }
        val modifier = Modifier
            .fillMaxSize()
            .imePadding()

        // Height in dp of the header area, which is also the header image height unless the aspect
        // ratio check below picks 240 dp.
        val loginSrcHeight = 301
        Box(
            // Box area should be the full screen area
            modifier = modifier
        ) {
            Image(
                painterResource(DrawableRes.ic_main_bg),
                "main bg",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // collectAsState triggers recomposition when a flow emits, and each LaunchedEffect
            // keyed on a value is cancelled and started again when that value changes; it also
            // runs once with the initial value.
            val loginState = getScreenConfig().isLogin.collectAsState()
            val showSavePwdState = getScreenConfig().isSaveName.collectAsState()
            LaunchedEffect(loginState.value) { LoginDeviceNameCoroutine(this@LoginActivity, loginState).run() }
            LaunchedEffect(showSavePwdState.value) { LoginFinishCoroutine(this@LoginActivity, showSavePwdState).run() }
            // A WeChat authorization code, once WXEntryActivity has it, signs in.
            val wxCode = getScreenConfig().wxLoginCode.collectAsState()
            // An empty code is skipped, so the initial empty value and a cleared code do nothing.
            // Receiving the same code twice in a row does not restart the effect, because the key
            // is unchanged.
            LaunchedEffect(wxCode.value) { if (wxCode.value.isNotEmpty()) getScreenConfig().onWxLogin() }

            val (screenWidth, screenHeight) = getRealScreenSize()
            // Width divided by height: a portrait phone gives a value below 0.9 and keeps the 301
            // dp header image, while a screen wider than about 0.9 of its height shrinks the image
            // to 240 dp.
            val aspectRatio = screenWidth / screenHeight
            // Starts 15 dp below the status bar, because the window draws behind it.
            Box(
                modifier = Modifier
                    .padding(top = 15.dp + getStatusBarHeight())
                    .fillMaxSize()
                    .height(loginSrcHeight.dp)
            ) {
                // login title 1
                Image(
                    painterResource(DrawableRes.icon_login2),
                    "main bg",
                    modifier = Modifier
                        .height(if (aspectRatio > 0.9f) 240.dp else loginSrcHeight.dp)
                        .fillMaxWidth(if (CheckUtils.isTablet()) 0.6f else 1f)
                        .align(Alignment.TopCenter),
                    contentScale = ContentScale.FillWidth,
                )
                // 标题
                Column(
                    modifier = Modifier.padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Logo at a fixed 88 by 43 dp, above the description text in the header's left
                    // column.
                    Image(
                        painterResource(DrawableRes.icon_login1),
                        "main bg",
                        modifier = Modifier
                            .width(88.dp)
                            .height(43.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        stringResource(StringResources.txt_login_desc),
                        style = MaterialTheme.typography.labelMedium,
                        color = appColor().textPrimary
                    )
                }
            }
            // The card takes 60% of the screen height and sits at the bottom of the outer box.
            // That box has imePadding, so the card moves up with the keyboard. The padding before
            // background makes the outer margin and the padding after it makes the inner spacing.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = getStatusBarHeight(), end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .height(getScreenHeight() * 0.6f)
                    .background(appColor().cardBackground, RoundedCornerShape(16.dp))
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    // Box content alignment
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val showVerificationCodeLogin =
                    getScreenConfig().isVerificationCodeLogin.collectAsState()
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The title follows isVerificationCodeLogin, so it changes when the view model
                    // changes the login mode.
                    Text(
                        stringResource(if (showVerificationCodeLogin.value) StringResources.txt_verification_code_login else StringResources.txt_account_login),
                        style = MaterialTheme.typography.displayMedium,
                        color = appColor().titleText,
                    )
                    // The weighted spacer pushes the skip text to the right end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Skip closes the screen without signing in.
                    Text(
                        stringResource(StringResources.txt_skip),
                        color = appColor().skipText,
                        modifier = Modifier.onClick { finish() },
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Each input view receives the whole view model and writes into its flows, which
                // feed the states collected further down.
                InputPhoneView(getScreenConfig())
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5f.dp)
                        .background(appColor().divider)
                )
                // verification code
                InputVerificationView(getScreenConfig())
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5f.dp)
                        .background(appColor().divider)
                )
                RegisterAccount(getScreenConfig())
                BottomViews(getScreenConfig())
                // bottom panel
                Spacer(modifier = Modifier.weight(1f))
                val phoneNumberState = getScreenConfig().phoneCode.collectAsState()
                val agreementState = getScreenConfig().isAgreement.collectAsState()
                val verCodeState = getScreenConfig().verificationCode.collectAsState()
                val btnLogin = stringResource(StringResources.txt_login)
                // The button is enabled only for a valid phone number and a code of at least 6
                // characters. For example, "123456" enables it and "12345" does not. The agreement
                // is not part of this check; it is passed to the submit action instead.
                val enableLoginState =
                    AndroidUtil.isPhoneNumber(phoneNumberState.value)
                            && verCodeState.value.isNotEmpty()
                            && verCodeState.value.length >= 6
                // LoginSubmitAction receives the State holders themselves rather than copies of
                // their values, together with the activity and the login mode.
                FillMaxWButtonView(
                    btnLogin,
                    backgroundColor = appColor().cardBackground,
                    verticalPadding = 0.dp,
                    borderColor = appColor().buttonBorder,
                    textColor = appColor().textPrimary,
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    enabled = enableLoginState,
                    onClick = LoginSubmitAction(
                        this@LoginActivity,
                        phoneNumberState,
                        verCodeState,
                        showVerificationCodeLogin,
                        agreementState
                    )
                )
                Spacer(modifier = Modifier.height(24.dp))
                AgreementView(getScreenConfig())
                Spacer(modifier = Modifier.height(8.dp))

            }
            // loading
            val showLoading = getScreenConfig().loadingState.collectAsState()
            // The loading dialog stays in the composition only while loadingState is true and
            // disappears when it becomes false.
            if (showLoading.value) {
                LoadingDialog.ShowLoadingDialog()
            }
            val showAgreementPolicies = getScreenConfig().isShowAgreementDialog.collectAsState()
            // isGetVerification tells the agreement dialog what to resume after agreeing: true
            // requests a code, false signs in.
            val showSmsCodeView = getScreenConfig().isGetVerification.collectAsState()
            // Dismissing from outside the dialog only hides it and leaves the agreement unset.
            if (showAgreementPolicies.value) {
                CommonDialog(
                    onDismissRequest = { getScreenConfig().showAgreementDialog(false) }
                ) {
                    AgreementDialogContent(showSmsCodeView.value)
                }
            }
        }
    }

    /**
     * Asks for the agreement; agreeing goes on with what was asked for, the code or the sign-in.
     */
    @Composable
    private fun AgreementDialogContent(getVerification: Boolean) {
        // Outer padding, then a rounded background, then inner padding, so the card has a margin
        // and its text is inset.
        Column(
            Modifier
                .padding(24.dp)
                .background(appColor().dialogBackground, RoundedCornerShape(16.dp))
                .padding(24.dp)
        ) {
            Text(
                stringResource(
                    StringResources.txt_agreement_hint,
                    stringResource(StringResources.txt_eula_color_hint),
                    stringResource(StringResources.txt_privacy_color_hint)
                ),
                color = appColor().textPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(Modifier.height(24.dp))
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Cancel only closes the dialog; the agreement stays unset and no request is sent.
                FillMaxWButtonView(
                    stringResource(StringResources.txt_cancel),
                    textColor = appColor().textPrimary,
                    backgroundColor = appColor().cardBackground,
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    onClick = { getScreenConfig().showAgreementDialog(false) }
                )
                // The agreement is set and the dialog closed before the pending call, so
                // getVerificationCode or onLogin runs with the agreement already recorded.
                FillMaxWButtonView(
                    stringResource(StringResources.txt_agree),
                    textColor = appColor().onPrimary,
                    backgroundColor = appColor().primary,
                    cornerRadius = 360.dp,
                    horizontalPadding = 0.dp,
                    onClick = {
                        getScreenConfig().setAgreement(true)
                        getScreenConfig().showAgreementDialog(false)
                        if (getVerification) getScreenConfig().getVerificationCode() else getScreenConfig().onLogin()
                    }
                )
            }
        }
    }

    companion object {
        /** Opens the sign-in screen from outside a screen (the application context, so in a new task). */
        fun startLogin() {
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required;
            // without it, startActivity from a non-activity context throws on Android.
            val context = AppConfigure.getApplicationContext()
            context.startActivity(Intent(context, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
