/*
 * Builds a Compose screen for entering and acting on a web address, drawn over a cropped
 * background image with the top bar, input, link sections and a two-button bottom bar stacked in a
 * column. The screen reads its state from WebpageViewModel flows. While isWebExchanging is true,
 * it runs a control coroutine and overlays FingerMouseView. Each device change restarts a finish
 * coroutine, and isShowCollectDialog opens a collect dialog that writes back through
 * showCollectDialog and onCollect. Menu, overlay, dialog and button clicks all build a
 * WebpageMenuAction for this activity with indices 0 to 4 and invoke it.
 */
package com.beltenor.omnienjoy.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.analytics.AnalyticsReporter
import app.compose.controls.FingerMouseView
import app.compose.controls.collectLinksView
import app.compose.controls.miguView
import app.compose.controls.topInputView
import app.compose.controls.usefulLinks
import app.compose.dialog.CollectInputDialog
import app.compose.dialog.CollectionVaultDialogView
import app.compose.topbar.TitleBarWithCastingAnimation
import app.resources.DrawableRes2
import com.beltenor.omnienjoy.R.string as StringResources
import app.ui.callbacks.ConditionalCallback
import app.ui.callbacks.webpageControlLaunchCoroutine
import app.ui.callbacks.webpageFinishCoroutine
import app.ui.callbacks.WebpageMenuAction
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.viewmodel.WebpageViewModel
import ui.theme.appColor
import ui.theme.getNavigationBarHeight

class WebpageActivity : BaseComponentActivity() {
    /**
     * The viewModels delegate creates the view model lazily on first access and scopes it to this
     * activity, so the same instance is shared by every composable here and by getScreenConfig.
     */
    private val viewModel by viewModels<WebpageViewModel>()

    /**
     * Returns false; ScreenContent calls ProvideTopBar itself as the first child of its Column.
     */
    override fun isScaffoldEnabled(): Boolean = false

    @Composable
    override fun ProvideTopBar() {
        // The title comes from getString, and the trailing lambda invokes WebpageMenuAction with
        // index 0.
        TitleBarWithCastingAnimation(
            getString(StringResources.txt_webpage),
            { WebpageMenuAction(this, 0).invoke() }
        )
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // Box children stack in call order, so this image sits beneath the Column, and the overlay
        // and dialog drawn later sit above everything.
        Image(
            painter = painterResource(DrawableRes2.ic_main_bg),
            contentDescription = "main background",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProvideTopBar()
            topInputView(viewModel)
            miguView(viewModel)
            usefulLinks(viewModel)
            collectLinksView(viewModel)
            bottomView()
        }
        val isConnectedFlow = viewModel.isWebExchanging.collectAsState()
        // The == true comparison makes a null value count the same as false.
        if (isConnectedFlow.value == true) {
            // The effect exists only while this branch is composed; when the flag turns false it
            // leaves composition and its coroutine is cancelled. It is keyed on the value, which
            // is always true here, so it restarts only when the branch is entered again.
            LaunchedEffect(isConnectedFlow.value) { webpageControlLaunchCoroutine(this@WebpageActivity, isConnectedFlow) }

            FingerMouseView(this, { WebpageMenuAction(this@WebpageActivity, 1).invoke() })
        }
        val deviceFlow = viewModel.device.collectAsState()
        // Keyed on the current device, so every new device value cancels the running coroutine and
        // starts a fresh one with the same state object.
        LaunchedEffect(deviceFlow.value) { webpageFinishCoroutine(this@WebpageActivity, deviceFlow) }
        val isShowCollectDialog = viewModel.isShowCollectDialog.collectAsState()
        if (isShowCollectDialog.value == true) {
            val webUrl = viewModel.inputUrl.collectAsState()
            CollectionVaultDialogView(
                onConfirm = { WebpageMenuAction(this@WebpageActivity, 2).invoke() },
                content = {
                    CollectInputDialog(webUrl.value, viewModel.tabs) { confirmed, url, tab ->
                        viewModel.showCollectDialog(false)
                        if (confirmed) viewModel.onCollect(url, tab)
                    }
                }
            )
        }
    }

    @Composable
    fun bottomView() {
        val inputUrl = viewModel.inputUrl.collectAsState()
        // Because the Box only fills the width, its height wraps the Column, so the BottomCenter
        // alignment has no effect on the Column's position.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 0.5.dp white strip with a 12.dp shadow acts as the divider above the button
                // row.
                Box(
                    modifier = Modifier
                        .shadow(
                            elevation = 12.dp,
                            ambientColor = Color(0xFF000000),
                            spotColor = Color(0x0D000000)
                        )
                        .border(
                            width = 0.5f.dp,
                            color = Color(0xFFFFFFFF),
                        )
                        .fillMaxWidth()
                        .height(0.5f.dp)
                        .background(color = Color(0xFFFFFFFF))
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = appColor().bg_item_mode)
                        .padding(
                            start = 32.dp,
                            top = 10.dp,
                            end = 32.dp,
                            bottom = 16.dp + getNavigationBarHeight()
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    buttonView(
                        isWebExchanging = inputUrl.value.isEmpty() != true,
                        text = stringResource(StringResources.txt_exchange),
                        treatEager = appColor().action_btn_bg,
                        onStopClick = appColor().bg_item_mode,
                        connectedStatusColor = appColor().action_btn_bg,
                        onclick = { WebpageMenuAction(this@WebpageActivity, 3).invoke() }
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    val text = stringResource(StringResources.txt_projection_scree)
                    val productDescription = appColor().action_btn_bg
                    // This call mirrors the first button with the colours swapped: it has a filled
                    // action_btn_bg background, bg_item_mode text and a zero-width border. The
                    // first button instead has a 1.dp action_btn_bg border on a bg_item_mode fill.
                    buttonView(
                        isWebExchanging = inputUrl.value.isEmpty() != true,
                        text = text,
                        border = 0.dp,
                        treatEager = productDescription,
                        onStopClick = appColor().action_btn_bg,
                        connectedStatusColor = appColor().bg_item_mode,
                        onclick = { WebpageMenuAction(this@WebpageActivity, 4).invoke() }
                    )
                }
            }
        }
    }

    @Composable
    fun RowScope.buttonView(
        isWebExchanging: Boolean,
        text: String,
        border: Dp = 1.dp,
        treatEager: Color,
        onStopClick: Color,
        connectedStatusColor: Color,
        onclick: () -> Unit
    ) {
        // The remembered source is passed to clickable below, so isPressed follows real touches on
        // this button across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        val modifier = Modifier
            .weight(1.0f)
            .height(40.dp)
        // treatEager colours the border, onStopClick the fill, and connectedStatusColor the text.
        // Each drops to alpha 0.3 when the button is disabled or held down, so an opaque colour of
        // alpha 1.0 is drawn at 0.3.
        val borderColor = if (isWebExchanging && !isPressed) {
            treatEager
        } else {
            treatEager.copy(alpha = 0.3f)
        }
        // Compose clamps a 360.dp corner to half the 40.dp height, which gives a pill shape.
        val modifierWithBorder = modifier.border(border, borderColor, RoundedCornerShape(360.dp))
        val backgroundColor = if (isWebExchanging && !isPressed) {
            onStopClick
        } else {
            onStopClick.copy(alpha = 0.3f)
        }
        val modifierWithBackground = modifierWithBorder.background(backgroundColor, RoundedCornerShape(360.dp))
        // A null indication removes the default ripple, so press feedback comes only from the
        // alpha changes above. The click is routed through ConditionalCallback together with the
        // enabled flag.
        val clickableModifier = modifierWithBackground.clickable(
            interactionSource,
            null,
            onClick = { ConditionalCallback(isWebExchanging, onclick, 1).invoke() }
        )
        Box(modifier = clickableModifier, contentAlignment = Alignment.TopStart) {
            val textColor = if (isWebExchanging && !isPressed) {
                connectedStatusColor
            } else {
                connectedStatusColor.copy(alpha = 0.3f)
            }

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                color = textColor
            )
        }
    }

    /**
     * Returns the activity's own view model instance rather than creating a new one.
     */
    override fun getScreenConfig(): WebpageViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device error report is sent only when a current device is set at creation, using
        // that device's devType.
        OMNIEnjoyCast.INSTANCE.currentDevice?.let { d ->
            AnalyticsReporter.trackDeviceError(
                d.devType,
                "T1011",
                ""
            )
        }
    }

}
