/*
 * Builds the login screen's composable pieces. Each piece reads StateFlows from LoginViewModel and
 * sends user input back through its setters. The view model holds agreement, login mode, phone and
 * code, while remember state keeps only field text and visibility toggles. The mode flag decides
 * what BottomViews offers, which keyboard and length cap InputVerificationView uses, and whether
 * RegisterAccount appears at all. The get-code link requires the idle label, a valid phone and, at
 * tap time, accepted agreement; without agreement it calls showAgreementDialog instead.
 */
package app.loginview

import app.resources.DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import app.dialog.LinkClickHandler
import app.ui.callbacks.KeyboardActionHandler
import com.beltenor.omnienjoy.activity.RegisterAccountActivity
import com.beltenor.omnienjoy.activity.RetrievePasswordActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * Shows an agreement checkbox image beside a sentence with two tappable spans; the checked state
 * lives only in the view model, and the image never changes it locally.
 */
@Composable
fun AgreementView(viewModel: LoginViewModel) {
    val context = LocalContext.current
    // Collected as State so this composable recomposes and swaps the checkbox drawable whenever
    // the isAgreement flow emits.
    val isAgreementChecked = viewModel.isAgreement.collectAsState()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 24.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        // A tap sends the negation of the last collected value to setAgreement, so the drawable
        // flips only after the flow emits the new value back.
        Image(
            painter = painterResource(if (isAgreementChecked.value) DrawableRes.svg_login_agreement_selected else DrawableRes.svg_login_agreement_default),
            contentDescription = "选中同意协议",
            modifier = Modifier
                .padding(top = 1.dp)
                .size(16.dp)
                .onClick { viewModel.setAgreement(!isAgreementChecked.value) },
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.width(12.dp))
        // Layout of the text, needed to find which annotated part was tapped
        val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
        // The sentence is built from five resource strings in order: lead-in, first hint, joiner,
        // second hint, tail.
        val annotatedText =
            buildAnnotatedString {
                append(stringResource(StringResources.txt_agreement_read))
                // The annotation tagged ACTION1 carries the same text that is displayed, and
                // ACTION2 does the same for the privacy hint; the tap handler receives the whole
                // annotated string to work with these ranges.
                pushStringAnnotation(tag = "ACTION1", stringResource(StringResources.txt_eula_color_hint))
                withStyle(SpanStyle(color = appColor().primary)) {
                    append(stringResource(StringResources.txt_eula_color_hint))
                }
                // This pop closes the string annotation; withStyle already pops its own style.
                // Without it, the ACTION1 range would also cover the joiner and everything after
                // it.
                pop()
                append(stringResource(StringResources.txt_and))
                pushStringAnnotation(tag = "ACTION2", stringResource(StringResources.txt_privacy_color_hint))
                withStyle(SpanStyle(color = appColor().primary)) {
                    append(stringResource(StringResources.txt_privacy_color_hint))
                }
                pop()
                append(stringResource(StringResources.txt_agreement_read2))
            }
        // onTextLayout stores each new layout in textLayoutResult, and LinkClickHandler receives
        // that same holder, so taps are resolved against the latest layout. pointerInput is keyed
        // on Unit, so the tap detector is not restarted on recomposition.
        Text(
            text = annotatedText,
            color = appColor().secondaryText,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.pointerInput(
                Unit,
                { detectTapGestures(onTap = LinkClickHandler(textLayoutResult, annotatedText, context, 0)) },
            ),
            onTextLayout = { textLayoutResult.value = it },
        )
    }
}

/**
 * Renders one centered button that switches between verification-code login and password login.
 */
@Composable
fun BottomViews(viewModel: LoginViewModel) {
    val context = LocalContext.current
    val contentHorizontalAlignment = Arrangement.Center
    val verticalAlignment = Alignment.CenterVertically
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = contentHorizontalAlignment,
        verticalAlignment,
    ) {
        // The button shows the mode a tap would switch to: while code login is active it shows the
        // password icon and label, and a tap calls setVerificationCodeLogin(false).
        val isVerificationCode = viewModel.isVerificationCodeLogin.collectAsState()
        LoginImageButton(
            if (isVerificationCode.value) DrawableRes.svg_pwd_login_icon else DrawableRes.svg_verification_code_icon,
            if (isVerificationCode.value) StringResources.txt_password else StringResources.txt_verification_code,
            { viewModel.setVerificationCodeLogin(!isVerificationCode.value) },
        )
    }
}

/**
 * Stacks an icon over a label, both given as resource ids; the onClick modifier sits on the
 * enclosing Box, so a tap on the icon, the gap or the text all reach the same callback.
 */
@Composable
fun LoginImageButton(
    ivImage: Int,
    resText: Int,
    onClick: () -> Unit,
) {
    Box(
        Modifier.onClick { onClick() },
        propagateMinConstraints = false,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ContentScale.None draws the drawable at its intrinsic size inside the 40 dp box
            // without scaling.
            Image(
                painter = painterResource(ivImage),
                contentDescription = "按钮图标",
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.None,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(resText),
                color = appColor().buttonText,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Phone-number field whose text is kept in two places, a plain string that drives the clear button
 * and a TextFieldValue that keeps the cursor. Every change is mirrored into setPhoneCode. Both
 * start empty on first composition and are not read back from the view model.
 */
@Composable
fun InputPhoneView(viewModel: LoginViewModel) {
    val inputPhone = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalSoftwareKeyboardController.current
    // Cursor starts at the end of the initial text; with the empty start value that is
    // TextRange(0).
    var text by remember { mutableStateOf(TextFieldValue(inputPhone.value, selection = TextRange(inputPhone.value.length))) }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 8.dp)
            .heightIn(min = 22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Any edit is accepted with no length cap or filtering; KeyboardType.Phone only selects
        // which soft keyboard is offered.
        BasicTextField(
            value = text,
            onValueChange = { newValue ->
                text = newValue
                inputPhone.value = newValue.text
                viewModel.setPhoneCode(newValue.text)
            },
            textStyle = TextStyle(
                color = appColor().inputText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            ),
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Done,
                ),
            keyboardActions =
                KeyboardActions(onDone = { KeyboardActionHandler(focusManager, 3)(this) }),
            singleLine = true,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            visualTransformation = VisualTransformation.None,
            cursorBrush = SolidColor(appColor().primary),
            decorationBox = { innerTextField -> innerTextField() },
        )
        // The clear icon exists only while the field has text, so it disappears in the same
        // recomposition that empties it.
        if (inputPhone.value.isNotEmpty()) {
            Image(
                painter = painterResource(DrawableRes.svg_clear_x),
                contentDescription = "清空",
                modifier = Modifier
                    .onClick {
                        // All three copies are reset together: the local string, the view model
                        // value and, two lines down, the TextFieldValue.
                        inputPhone.value = ""
                        viewModel.setPhoneCode("")
                        // Built after inputPhone is cleared, so its length is 0 and the cursor
                        // lands at position 0.
                        text = TextFieldValue(inputPhone.value, selection = TextRange(inputPhone.value.length))
                    },
                contentScale = ContentScale.None,
            )
        }
    }
}

/**
 * One field serves both modes. Code mode gives a numeric keyboard, a 6-character cap and a
 * get-code link. Password mode gives a password keyboard, no practical cap and an eye icon. The
 * text is masked whenever showPasswordState is false.
 */
@Composable
fun InputVerificationView(viewModel: LoginViewModel) {
    val context = LocalContext.current
    val phone = viewModel.phoneCode.collectAsState()
    val isAgreementChecked = viewModel.isAgreement.collectAsState()
    val inputPassword = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalSoftwareKeyboardController.current
    val verificationGetText = viewModel.txtGetVerificationCode.collectAsState()
    val isVerificationCodeLogin = viewModel.isVerificationCodeLogin.collectAsState()
    // Held in state so the onValueChange lambda reads the cap for the current mode rather than one
    // captured at creation.
    val maxLength = remember { mutableIntStateOf(6) }
    val showPasswordState = remember { mutableStateOf(false) }
    var text by remember { mutableStateOf(TextFieldValue(inputPassword.value, selection = TextRange(inputPassword.value.length))) }
    val shouldResetText = isVerificationCodeLogin.value
    // Switching between code and password login resets the input
    LaunchedEffect(shouldResetText) {
        showPasswordState.value = false
        // Int.MAX_VALUE makes the length check always pass in password mode; the effect also runs
        // on first composition, so the cap is set before any typing.
        maxLength.intValue = if (shouldResetText) 6 else Int.MAX_VALUE
        inputPassword.value = ""
        text = TextFieldValue(inputPassword.value, selection = TextRange(inputPassword.value.length))
    }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 8.dp)
            .heightIn(min = 22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Masking is decided only by showPasswordState, which this effect resets to false and only
        // the eye icon sets true; in code mode the icon is absent, so typed digits stay masked.
        BasicTextField(
            value = text,
            onValueChange = { newValue ->
                if (newValue.text.length <= maxLength.intValue) {
                    // An edit longer than the cap is dropped whole: pasting 7 digits into an empty
                    // field in code mode leaves it empty instead of truncating to 6.
                    text = newValue
                    inputPassword.value = newValue.text
                    viewModel.setVerificationCode(newValue.text)
                }
            },
            textStyle = TextStyle(
                color = appColor().inputText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            ),
            keyboardOptions =
                KeyboardOptions(
                    keyboardType =
                        if (isVerificationCodeLogin.value) {
                            KeyboardType.Number
                        } else {
                            KeyboardType.Password
                        },
                    imeAction = ImeAction.Done,
                ),
            keyboardActions =
                KeyboardActions(onDone = { KeyboardActionHandler(focusManager, 4)(this) }),
            singleLine = true,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            visualTransformation = if (showPasswordState.value) VisualTransformation.None else PasswordVisualTransformation(),
            cursorBrush = SolidColor(appColor().primary),
            decorationBox = { innerTextField -> innerTextField() },
        )
        val rowContext = LocalContext.current
        if (isVerificationCodeLogin.value) {
            // True only when the label equals the idle get-code string and the phone passes
            // AndroidUtil.isPhoneNumber; any other label text from the view model makes this
            // false, and the link is then drawn at 0.6 alpha.
            val canGetVerificationCode =
                verificationGetText.value == rowContext.getString(StringResources.txt_get_login_verification_code) &&
                    AndroidUtil.isPhoneNumber(phone.value)
            Text(
                text = verificationGetText.value,
                color = if (canGetVerificationCode) appColor().primary else appColor().primary.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.onClick(canGetVerificationCode) {
                    // Agreement is checked at tap time; without it, showAgreementDialog(true,
                    // true) is called and no code is requested.
                    if (isAgreementChecked.value) viewModel.getVerificationCode() else viewModel.showAgreementDialog(true, true)
                },
            )
        } else {
            Image(
                painter = painterResource(if (showPasswordState.value) DrawableRes.svg_pwd_selected else DrawableRes.svg_pwd_default),
                contentDescription = if (showPasswordState.value) "隐藏密码" else "显示密码",
                modifier =
                    Modifier
                        .onClick {
                            // Flips visibility; the drawable, the content description and the
                            // visualTransformation all follow on the next recomposition.
                            showPasswordState.value = !showPasswordState.value
                        },
                contentScale = ContentScale.None,
            )
        }
    }
}

/**
 * Shown only in password mode; places the register and forgot-password links at opposite ends of a
 * row. Each starts its activity with an explicit Intent built from the composition's context.
 */
@Composable
fun RegisterAccount(viewModel: LoginViewModel) {
    if (!viewModel.isVerificationCodeLogin.collectAsState().value) {
        Row(
            Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            val context = LocalContext.current
            Text(
                text = stringResource(StringResources.txt_register_account),
                color = appColor().secondaryText,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.onClick { context.startActivity(Intent(context, RegisterAccountActivity::class.java)) },
            )
            Text(
                text = stringResource(StringResources.txt_forgot_password),
                color = appColor().secondaryText,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.onClick { context.startActivity(Intent(context, RetrievePasswordActivity::class.java)) },
            )
        }
    }
}
