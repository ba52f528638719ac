package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.beltenor.base.BaseComponentActivity
import app.buttons.FillMaxWButtonView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.painterResource
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.RetrievePasswordViewModel
import app.dialog.CommonDialog
import app.ui.callbacks.EnterVerificationCallback
import app.ui.callbacks.FocusKeyboardShow
import app.ui.callbacks.KeyboardActionHandler
import app.ui.callbacks.OtpInputRow
import app.ui.callbacks.VerificationCodeHandler
import app.ui.callbacks.VerificationCodeSync
import ui.theme.appColor
import app.compose.topbar.TopBackButton

/**
 * A screen that allows the user to enter the SMS verification code sent to their phone number.
 */
class EnterVerificationActivity : BaseComponentActivity() {

    private val viewModel: RetrievePasswordViewModel by viewModels()

    /**
     * The screen draws its own back button, so the base scaffold is turned off.
     */
    override fun isScaffoldEnabled(): Boolean = false

    /**
     * Returns the view model backing this screen.
     */
    override fun getScreenConfig(): RetrievePasswordViewModel = viewModel

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the view model always receives a non-null
        // phone.
        val phone = intent.getStringExtra("phoneNumber") ?: ""
        getScreenConfig().setPhoneCode(phone)
        // A code is only requested when a number was passed in, which avoids sending a request for
        // an empty phone.
        if (phone.isNotEmpty()) {
            getScreenConfig().requestVerificationCode()
        }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val verificationCode by getScreenConfig().verificationCode.collectAsState()
        val countDown by getScreenConfig().countDownSeconds.collectAsState()
        val phoneNumber by getScreenConfig().phoneCode.collectAsState()

        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Cursor blink animation
        val infiniteTransition = rememberInfiniteTransition(label = "cursor_blink")
        val cursorAlpha by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000)
            ),
            label = "cursor_alpha"
        )


        // Holds the value of the hidden input field
        val textFieldValue = remember {
            // The value is seeded once from the current code. Later changes reach it only through
            // VerificationCodeSync, because remember ignores the updated verificationCode.
            mutableStateOf(TextFieldValue(verificationCode))
        }

        // This flag is shared with VerificationCodeSync, and while it is true the failure dialog
        // below is shown. Only the dialog button clears it.
        val isUpdatingFromViewModel = remember { mutableStateOf(false) }

        // Synchronize state
        LaunchedEffect(verificationCode) {
            // This runs again each time verificationCode changes, and a new change cancels the
            // previous run. It receives phoneNumber as it stands at launch, because phoneNumber is
            // not a key of this effect.
            VerificationCodeSync(
                activity = this@EnterVerificationActivity,
                textFieldValue = textFieldValue,
                verificationCode = verificationCode,
                isUpdatingFromViewModel = isUpdatingFromViewModel,
                phoneNumber = phoneNumber
            ).invoke(this)
        }

        // Hide the keyboard when the screen leaves composition
        // The keyboard is hidden on dispose so it does not stay open over the previous screen
        // after finish().
        DisposableEffect(Unit) { KeyboardActionHandler(keyboardController, 0)(this) as DisposableEffectResult }

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top back button
            TopBackButton(
                onBackClick = EnterVerificationCallback(this@EnterVerificationActivity, 0)
            )
            Spacer(modifier = Modifier.height(52.dp))
            Text(
                text = stringResource(R.string.txt_enter_sms_verification_code),
                color = appColor().textPrimary,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(16.dp))

            // SMS sending prompt
            val maskedPhoneNumber = if (phoneNumber.length >= 11) {
                phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11)
            } else {
                phoneNumber
            }
            // The masked number above keeps characters 0–2 and 7–10 of the phone, so an 11-digit
            // value such as 13800001234 shows as 138****1234. A value shorter than 11 characters,
            // including the empty string used when the extra is missing, is shown as it is.
            Text(
                text = stringResource(R.string.txt_sms_code_sent_to, maskedPhoneNumber),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = appColor().textSecondary,
                style = MaterialTheme.typography.bodyLarge
            )

            Spacer(modifier = Modifier.height(32.dp))

            Box(modifier = Modifier.padding(horizontal = 40.dp)) {
                // Visible code boxes; tapping them focuses the hidden input field
                OtpInputRow(
                    verificationCode,
                    cursorAlpha,
                    {
                        // Focus is sent to the hidden field so the keyboard types into it while
                        // the boxes only display the code.
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    },
                    Modifier.fillMaxWidth()
                )

                // Hidden input field that only monitors changes
                BasicTextField(
                    value = textFieldValue.value,
                    // Only digits are kept, at most six, the length at which the code is submitted.
                    onValueChange = VerificationCodeHandler(this@EnterVerificationActivity, textFieldValue as MutableState<Any>, 0),
                    modifier = Modifier
                        .size(1.dp)
                        .alpha(0f)
                        .focusRequester(focusRequester),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    cursorBrush = SolidColor(Color.Transparent)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Resend prompt
            val resendText = if (countDown != null) {
                // The non-null assertion is safe here, because this branch only runs after the
                // null check above.
                stringResource(R.string.txt_resend_code_countdown, countDown!!)
            } else {
                stringResource(R.string.txt_resend_code)
            }

            Text(
                text = resendText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .then(
                        if (countDown == null) {
                            // Resend can only be tapped when no countdown is running. indication =
                            // null keeps the ripple off the text. Requesting a new code here is
                            // expected to start countDownSeconds again, which disables this click.
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = EnterVerificationCallback(this@EnterVerificationActivity, 1)
                            )
                        } else {
                            Modifier
                        }
                    ),
                color = if (countDown == null) appColor().textHint else appColor().textHint.copy(alpha = 0.6f),
                fontSize = 14.sp
            )

            // Auto focus and show keyboard when page opens; this runs once on entry, so the
            // keyboard opens without a tap.
            LaunchedEffect(Unit, FocusKeyboardShow(focusRequester, keyboardController))
        }
        // Tips dialog
        if (isUpdatingFromViewModel.value) {
            // An empty onDismissRequest keeps the dialog open until its button is pressed.
            CommonDialog(onDismissRequest = { }) {
                Column(
                    Modifier.background(appColor().dialogBackground, RoundedCornerShape(16.dp)).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painterResource(R.drawable.img_dialog_failed_sms), null)
                    Text(stringResource(R.string.txt_verification_failed_dialog), color = appColor().textPrimary)
                    Spacer(Modifier.height(16.dp))
                    FillMaxWButtonView(
                        stringResource(R.string.txt_confirming),
                        textColor = appColor().onPrimary,
                        backgroundColor = appColor().primary,
                        cornerRadius = 360.dp,
                        horizontalPadding = 0.dp,
                        onClick = { isUpdatingFromViewModel.value = false }
                    )
                }
            }
        }
    }
}
