/*
 * Builds a Compose screen with a background image, a title bar, artwork and a bottom panel that
 * switches between a text-input row and a touchpad, driven by the view model's isTouchpad flow.
 * Text edits go to the view model through setContentMsg, and contentMsg flows back into the field,
 * which keeps its own cursor. Pressing Done calls sendCenter. Taps on the buttons are routed
 * through WebpageControlLambda with a different index per control, and the touchpad forwards its
 * size and raw pointer events to TextAndTouchLambda along with shared scale states. The panel's
 * bottom padding follows the soft keyboard height measured from global layout passes.
 */
package com.beltenor.omnienjoy.activity

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.WebpageControlViewModel
import app.resources.DrawableRes
import app.resources.DrawableRes2
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick
import ui.theme.px2dp
import ui.theme.verticalBoredGradient
import app.ui.callbacks.FinishIfDeviceMissing
import app.ui.callbacks.TextAndTouchLambda
import app.ui.callbacks.WebpageControlLambda
import app.compose.topbar.TitleBarWithCastingAnimation

class WebpageControlActivity : BaseComponentActivity() {

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and is shared
     * by every composable below.
     */
    private val viewModel: WebpageControlViewModel by viewModels()

    /**
     * Hands the base class the same instance the composables read, so both work on one set of
     * state.
     */
    override fun getScreenConfig(): WebpageControlViewModel {
        return viewModel
    }

    @Composable
    override fun ProvideTopBar() {
        // Uses index 0; the title bar drawn inside ScreenContent uses index 1 with a different
        // string.
        TitleBarWithCastingAnimation(
            getString(StringResources.txt_webpage_control),
            WebpageControlLambda(this, 0)
        )
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // Declared first in the Box, so it is drawn underneath the Column that follows.
        Image(
            painter = painterResource(id = DrawableRes2.ic_launcher_bg),
            contentDescription = "main background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(modifier = Modifier.fillMaxSize()) {
            TitleBarWithCastingAnimation(
                getString(StringResources.txt_webpage),
                WebpageControlLambda(this@WebpageControlActivity, 1)
            )
            Spacer(modifier = Modifier.height(15.dp))
            Image(
                painter = painterResource(id = DrawableRes2.icon_smart_control),
                contentDescription = "main background",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Takes all leftover height, which pushes the control panel to the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))

            bottomControlPanel()
        }
        // Both flows are collected as State objects and passed on whole, so the callee reads their
        // current values.
        val device = viewModel.device.collectAsState()
        val shouldFinish = viewModel.isWebExchanging.collectAsState()
        // Restarts whenever either value changes; the object built by FinishIfDeviceMissing is
        // invoked with this effect's CoroutineScope.
        LaunchedEffect(device.value, shouldFinish.value) {
            FinishIfDeviceMissing(this@WebpageControlActivity, device, shouldFinish)(this)
        }
    }

    @Composable
    fun bottomControlPanel() {
        val isTouchpad = viewModel.isTouchpad.collectAsState()
        // Holds the keyboard height in pixels; it starts at 0, so the first frame uses the
        // navigation-bar padding.
        val keyboardHeight = remember { mutableStateOf(0) }
        val view = LocalView.current
        val density = LocalDensity.current

        // Keyed on the view; the listener is removed on dispose so it never outlives this
        // composition.
        DisposableEffect(view) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                // Keyboard height is the part of the root view below the visible frame, e.g. root
                // height 2400 px with the visible frame ending at 1600 px gives 800.
                keyboardHeight.value = screenHeight - rect.bottom
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)

            onDispose {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        // Runs on every recomposition of the panel, so it logs each keyboard-height change.
        Logger2.d("BottomControlPanel", "keyboardHeight:${keyboardHeight.value}")
        // In touchpad mode, or while no height has been measured, the padding is 16 dp plus
        // getNavigationBarHeight(); otherwise the pixel height goes through px2dp so the panel
        // sits above the keyboard.
        val bottom = if (isTouchpad.value || keyboardHeight.value <= 0) 16.dp + getNavigationBarHeight() else px2dp(keyboardHeight.value.toFloat())
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF2F2F2))
                .padding(bottom = bottom)
        ) {
            // Only composed in keyboard mode, so the input row and the touchpad never appear
            // together.
            if (!isTouchpad.value) showInputView()
            Row(
                modifier = Modifier.verticalBoredGradient(
                    0.5.dp,
                    listOf(Color(0xFFD8D9DB), Color(0x00000000))
                )
                    .fillMaxWidth()
                    .background(Color(0xFFEFEDEE))
                    .padding(horizontal = 24.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // This button and the keyboard button get opposite flags, so exactly one of them
                // is drawn as selected.
                buttonView(
                    isTouchpad.value,
                    stringResource(StringResources.txt_touchpad),
                    DrawableRes.svg_touchpad_default,
                    DrawableRes.svg_touchpad_selected,
                    onClick = WebpageControlLambda(this@WebpageControlActivity, 2)
                )
                Spacer(modifier = Modifier.width(12.dp))
                buttonView(
                    !isTouchpad.value,
                    stringResource(StringResources.txt_keyboard),
                    DrawableRes.svg_keyboard_default,
                    DrawableRes.svg_keyboard_selected,
                    onClick = WebpageControlLambda(this@WebpageControlActivity, 3)
                )

            }
            // 触控板
            if (isTouchpad.value) {
                // Drawn below the mode buttons only while isTouchpad is true.
                touchpadView()
            }

        }

    }

    @Composable
    fun buttonView(
        isSelected: Boolean,
        text: String,
        icon: Int,
        iconSelected: Int,
        onClick: () -> Unit
    ) {
        // The 360 dp corner radius below is larger than the row's height, so the shape renders as
        // a full pill.
        val backgroud = if (isSelected) appColor().surface else appColor().surfaceVariant
        Row(
            modifier = Modifier
                .background(backgroud, RoundedCornerShape(360.dp))
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .onClick(callback = { onClick() }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = if (isSelected) iconSelected else icon),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = text,
                color = if (isSelected) appColor().primary else appColor().textPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    @Composable
    fun RowScope.inputView(modifier: Modifier) {
        // Reads isTouchpad: false hides the soft keyboard and true requests focus for the field.
        val showInput = viewModel.isTouchpad.collectAsState()
        val keyboardController = LocalSoftwareKeyboardController.current
        // Remembered so the same requester is attached to the field and used by the effect.
        val focusRequester = remember { FocusRequester() }
        LaunchedEffect(showInput.value) {
            if (!showInput.value) {
                keyboardController?.hide()
            } else {
                focusRequester.requestFocus()
            }
        }

        // The 40 dp minimum matches the fixed 40 dp height of the clear button beside it.
        Box(modifier = modifier.heightIn(min = 40.dp)) {
            val contentState = viewModel.contentMsg.collectAsState()
            // Initialised once from contentMsg with the cursor at the end; later outside changes
            // arrive only through the effect below.
            val inputText = remember {
                mutableStateOf(
                    TextFieldValue(
                        text = contentState.value,
                        selection = TextRange(contentState.value.length)
                    ))
            }

            // 监听外部输入变化
            LaunchedEffect(contentState.value) {
                // After a local edit, onValueChange has already stored the same text, so this
                // check skips the reset and keeps the user's selection.
                if (inputText.value.text != contentState.value) {
                    val oldSelection = inputText.value.selection
                    // If the old cursor end is at or past the new length, the cursor goes to the
                    // end; otherwise the old start is kept, clamped to the new length. For
                    // example, old "hello" with the cursor at 5 and new "hel" gives 3, while a
                    // cursor at 2 with new "hello world" stays at 2.
                    val newCursorPosition = if (oldSelection.end >= contentState.value.length) {
                        contentState.value.length
                    } else if (oldSelection.end > inputText.value.text.length) {
                        oldSelection.start.coerceAtMost(contentState.value.length)
                    } else {
                        oldSelection.start.coerceAtMost(contentState.value.length)
                    }
                    inputText.value = TextFieldValue(
                        text = contentState.value,
                        selection = TextRange(newCursorPosition)
                    )
                }
            }

            // Each keystroke updates the local value first and then the view model, and the view
            // model's copy then flows back through contentState.
            BasicTextField(
                value = inputText.value,
                onValueChange = { newTextFieldValue ->
                    inputText.value = newTextFieldValue
                    viewModel.setContentMsg(newTextFieldValue.text)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = appColor().textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Start
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        viewModel.sendCenter()
                        keyboardController?.hide()
                    }
                ),
                singleLine = true,
                cursorBrush = SolidColor(appColor().primary),
                visualTransformation = VisualTransformation.None,
            )
        }
    }

    @Composable
    fun showInputView() {
        Row(
            modifier = Modifier.fillMaxWidth().verticalBoredGradient(
                0.5.dp,
                listOf(Color(0xFFD8D9DB), Color(0x00000000))
            )
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the field all row width left after the spacer and the clear button.
            val modifier = Modifier.fillMaxWidth().weight(1f)
                .background(appColor().surface, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp)
            inputView(modifier) // Pass the modifier to inputView

            Spacer(modifier = Modifier.width(8.dp))

            // Fixed at 40 dp to line up with the field's minimum height; taps go through
            // WebpageControlLambda with index 4.
            Box(
                modifier = Modifier
                    .background(appColor().primary, RoundedCornerShape(8.dp))
                    .height(40.dp)
                    .onClick(callback = WebpageControlLambda(this@WebpageControlActivity, 4)),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(StringResources.txt_clear),
                    modifier = Modifier
                        .padding(
                            horizontal = 12.dp,
                            vertical = 8.dp
                        )
                        .align(Alignment.Center),
                    color = appColor().surface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun touchpadView() {
        // Pixel size of the pad. It stays 0 until the first layout, and the pointer filter uses
        // that to decline events.
        val widthPx = remember { mutableStateOf(0f) }
        val heightPx = remember { mutableStateOf(0f) }
        // Scale from the pad to the 1920x1080 frame the device expects.
        val scaleX = remember { mutableStateOf<Any?>(1f) }
        // Both scale states are shared by reference with the size callback and the pointer
        // callback, so values set on resize are visible to touch handling.
        val scaleY = remember { mutableStateOf<Any?>(1f) }
        // The outer padding and the border inset come before the fixed height, so the reported
        // size is the gray area only. At density 2 on a 360 dp wide parent that is 339 dp by 234
        // dp, or 678 by 468 px.
        Box(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 0.dp)
                .border(0.5.dp, Color(0xFFD8D9DB), RoundedCornerShape(8.dp)).padding(0.5.dp)
                .fillMaxWidth()
                .height(234.dp)
                .background(Color(0xFFDDDDDD), RoundedCornerShape(8.dp))
                .onSizeChanged { size ->
                    widthPx.value = size.width.toFloat()
                    // Stored before the size callback runs, so the pointer filter's size check
                    // sees the new values.
                    heightPx.value = size.height.toFloat()
                    // Mode 2 receives the new IntSize together with the two scale states.
                    TextAndTouchLambda(scaleX, scaleY, 2).invoke(size)
                }
                .pointerInteropFilter {
                    // Returning true consumes the event. An unsized pad, or any result from mode 1
                    // other than true, lets the event pass on.
                    widthPx.value > 0f && heightPx.value > 0f && TextAndTouchLambda(scaleX, scaleY, 1).invoke(it) == true
                }
        )
    }

    /**
     * Answers false to the base class's scaffold query.
     */
    override fun isScaffoldEnabled(): Boolean {
        return false
    }

}
