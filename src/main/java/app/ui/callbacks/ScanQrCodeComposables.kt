/*
 * Builds the connection-code entry row of the scan screen and the camera-permission step that
 * follows a tap on its scan icon. InputCodeView formats the typed digits. It submits a full code
 * to the view model, or ends the activity when there is no network. Its icon sets the view model's
 * scan flag. LocationPermissionHandler reads that flag from the same view model, so it does
 * nothing until the icon is tapped. It then runs the permission check and request, and starts the
 * scanner activity when the permission is granted.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import com.beltenor.common.Common
import com.google.zxing.client.android.ScanQrActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableRes
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * shouldFocus only drives the focus effect. The entered code is kept locally and handed out
 * through viewModel or the activity result.
 */
@Composable
fun InputCodeView(activity: ScanQrCodeActivity,shouldFocus:Boolean, viewModel: ScanQrCodeViewModel) {
    val ctx = LocalContext.current
    // The hint is read once from resources at first composition and is never changed here.
    val placeholderHint = remember { mutableStateOf(ctx.getString(StringResources.txt_place_input_connect_code)) }
    // Holds the formatted code text, which the placeholder decoration and the length check read.
    // It is set together with textFieldValue, so the two match after every accepted edit.
    val inputCodeText = remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(appColor().surface, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Built once from inputCodeText, which is still empty at that point. Later edits
            // replace it whole in onValueChange.
            val textFieldValue = remember {
                mutableStateOf(
                    TextFieldValue(
                        text = inputCodeText.value,
                        selection = TextRange(inputCodeText.value.length)
                    )
                )
            }
            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current


            // Keyed on shouldFocus, so the focus request is cancelled and run again each time the
            // flag changes.
            LaunchedEffect(shouldFocus) {
                DelayedFocusRequest(shouldFocus,focusRequester,keyboardController).invoke(this)
            }
            // The field is controlled and shows only textFieldValue. An edit rejected by the
            // length check leaves the old text and cursor on screen: pasting 1234567 gives 123 456
            // 7, which is nine characters, so it is dropped.
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = { newValue ->
                    // Only digits are kept, grouped in threes: "1234567" becomes "123 456 7".
                    val str2 = newValue.text.filter { Character.isDigit(it) }.chunked(3).joinToString(separator = " ")
                    // The cursor moves back by how much the text shrank, never below 0.
                    val min = maxOf(0, newValue.selection.start - (newValue.text.length - str2.length))
                    // Seven characters is six digits and a space; longer input is ignored.
                    if (str2.length <= 7) {
                        // Example: typing 4 after 123 gives new text 1234 with the cursor at 4.
                        // The formatted 123 4 is one character longer, so min is 4 - (4 - 5) = 5
                        // and the cursor lands after the 4.
                        textFieldValue.value = TextFieldValue(str2, TextRange(min))
                        inputCodeText.value = str2
                        // A complete code is submitted; with no network the screen ends with
                        // errorCode 2 instead.
                        if (inputCodeText.value.length >= 7) {
                            // Checked on each accepted change that leaves seven characters, not
                            // only the first one, so editing a digit of a full code submits it
                            // again.
                            if (!Common.isNetConnection(activity)) {
                                // The activity closes with RESULT_OK plus an errorCode extra of 2,
                                // so the caller tells this case apart by the extra, not by the
                                // result code.
                                activity.setResult(Activity.RESULT_OK, Intent().putExtra("errorCode", 2))
                                activity.finish()
                            } else {
                                // The formatted text, including its space, is what gets passed on.
                                viewModel.setQrCodeNum(inputCodeText.value)
                            }
                        }
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = appColor().text,
                    fontSize = 20.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily.Default
                ),
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                cursorBrush = SolidColor(appColor().text),
                decorationBox = { innerTextField ->
                    InputCodePlaceholder(inputCodeText, placeholderHint).invoke(innerTextField)
                }
            )

            // Tapping this icon is the step here that starts the permission flow. It sets the view
            // model's scan flag, which LocationPermissionHandler waits for.
            Box(
                modifier = Modifier
                    .onClick {
                        // The keyboard is hidden first so it is not left open when the scan flow
                        // starts.
                        keyboardController?.hide()
                        viewModel.setScan(true)
                    }
            ) {
                Image(

                    painter = painterResource(id = DrawableRes.svg_scan),
                    contentDescription = "scan icon",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit
                )
            }

        }
    }
}

/**
 * 位置权限处理组件，在 Composable 上下文中安全地请求权限
 */
@Composable
fun LocationPermissionHandler(
    activity: ScanQrCodeActivity,
    model: ScanQrCodeViewModel
) {
    // Nothing to handle while not scanning
    val scan = model.isScan
    // Returning before the remember calls below means their state and the launcher leave the
    // composition while scan is false. Each scan therefore starts with requestPermissionCompleted
    // set to false and a new launcher.
    if (!scan.collectAsState().value) return

    val context = LocalContext.current
    // Set only by the launcher result. CameraPermissionCheck receives this holder, not its value.
    val requestPermissionCompleted = remember { mutableStateOf(false) }
    val showPermissionDialog = model.isShowPermission.collectAsState()

    // The result callback runs after the system prompt closes. It sets scan back to false, which
    // drops this handler's content on the next composition.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        // Scanning is switched off either way; a grant opens the scanner, a refusal the dialog.
        requestPermissionCompleted.value = isGranted
        model.dismissSnackbar()
        model.setScan(false)
        if (isGranted) {
            // Scanner results come back to activity under Constants.REQUEST_CODE_SCAN, not to this
            // composable.
            activity.startActivityForResult(Intent(activity, ScanQrActivity::class.java), Constants.REQUEST_CODE_SCAN)
        } else {
            // On a refusal, the view model's dialog flag is set instead of starting the scanner.
            model.setShowPermissionDialog(true)
        }
    }

    // Runs once each time scanning begins, because the handler leaves the composition while scan
    // is false.
    LaunchedEffect(Unit) {
        CameraPermissionCheck(context, model, activity, requestPermissionCompleted)()
    }

    // Restarts whenever the dialog flag changes. The State object is passed so the request step
    // can read its current value.
    LaunchedEffect(showPermissionDialog.value) {
        CameraPermissionRequest(context, model, requestPermissionLauncher, showPermissionDialog).request()
    }
}
