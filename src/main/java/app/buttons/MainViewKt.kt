/*
 * Builds the main home screen in Jetpack Compose from a MainViewModel. HomeView stacks a scrolling
 * body under a top bar whose background alpha is animated from the scroll state the model holds.
 * The body reads the device, connection, top-bar height and list flows from the model and chooses
 * which sections to show. While not connected it shows the code input and the device list and
 * starts discovery; once connected it shows the connected view in their place and stops discovery.
 * Measured on-screen positions of tapped rows go back to the model or to click actions, and the
 * helpers at the end expose IntSize fields to Java and start the QR scan activity.
 */
package app.buttons

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.ui.callbacks.ScreeningNavigationLambda
import app.ui.callbacks.ListItemContent
import androidx.compose.ui.layout.positionInRoot
import ui.theme.appColor
import ui.theme.getStatusBarHeight
import ui.theme.onClick
import ui.theme.px2dp
import com.beltenor.base.entity.AllConnectState
import com.beltenor.common.CheckUtils
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.viewmodel.MainViewModel

/**
 * Scrollable page body. A car device, whose devType equals DEV_CAR's type, gets a car background
 * color and image. The content column is padded by the top bar height so that it starts below the
 * bar drawn over it.
 */
@Composable
fun BodyView(model: MainViewModel) {
    val scrollState = rememberScrollState()
    // Keyed on the ScrollState object, so scrollStateCollector starts once and restarts only if a
    // new ScrollState is remembered, not on every scroll.
    LaunchedEffect(scrollState) { scrollStateCollector(scrollState, model) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val device = model.device.collectAsState().value
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (device?.devType == DeviceType.DEV_CAR.type) appColor().carBackground else Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is placed before the content column in the same Box, so it draws behind
            // it. On tablets it is shifted up by 220dp, and clipToBounds keeps the shifted image
            // from drawing outside its own bounds.
            if (device?.devType == DeviceType.DEV_CAR.type) {
                Image(
                    painter = painterResource(R.mipmap.icon_bwa_car_bg), contentDescription = "main background",
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = if (CheckUtils.isTablet()) (-220).dp else 0.dp)
                        .clipToBounds(),
                    contentScale = ContentScale.FillWidth
                )
            }
            // topBarHeight is treated as pixels and converted with px2dp. While it is 0 the
            // content starts at the very top, under the bar.
            val topBarHeight = model.topBarHeight.collectAsState().value
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = px2dp(topBarHeight.toFloat())),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // connectState is compared with the CONNECTED entry's state value, and any other
                // value takes the not-connected branch.
                val connectState = model.connectState.collectAsState().value
                LocalStateView(model)
                // These model calls run as part of composition, so they repeat on every
                // recomposition of this column. The connected branch passes 0f to
                // setShowNearbyDevices, where MyDevicesView passes a measured bottom edge.
                if (connectState == AllConnectState.CONNECTED.state) {
                    model.setShowNearbyDevices(0f)
                    ConnectedView(model)
                    model.stopDiscover()
                } else {
                    CardInputView(model)
                    MyDevicesView(model)
                    model.startDiscover()
                }
                // Read from preferences on each composition and defaulting to false, so the banner
                // stays hidden until the key is written. A changed preference only shows once
                // something else recomposes this column.
                if (PreferenceUtils.getBoolean("is_show_ad", false)) BannerView(model)
                CastView(model)
                // ToolView is left out only for a car device whose verCode is at least 113. For
                // example, a car device at 112, a non-car device at any version, or no device at
                // all still gets it.
                if (device != null && device.verCode >= 113 && device.devType == DeviceType.DEV_CAR.type) {
                    if (device.devModel == DeviceModel.BAIC_N80.value) {
                        // the tool view is not shown here
                    }
                } else ToolView(model)
            }
        }
    }
}

/**
 * Box children draw in order, so ProvideTopBar, placed second, sits on top while BodyView scrolls
 * beneath it.
 */
@Composable
fun ColumnScope.HomeView(viewModel: MainViewModel) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        BodyView(viewModel)
        ProvideTopBar(viewModel)
    }
}

/**
 * Connect-code input row that shows the code held in the model, or a placeholder. Both the text
 * and the scan icon hand the click to CallbackClickAction with the context, the model, the wifi
 * state and this row's bottom edge; the two calls differ only in the last argument, 1 for the text
 * and 0 for the icon.
 */
@Composable
fun CardInputView(model: MainViewModel) {
    // Holds the row's bottom edge in root pixels, computed as top y plus height. For example, a
    // row whose top is at 300 px and which is 120 px tall stores 420f. The value stays 0f until
    // the first layout pass.
    val heightState = remember { mutableStateOf(0f) }
    Box(
        modifier = Modifier
            .height(40.dp)
            .padding(horizontal = 16.dp)
            .roundedBackground(8f, appColor().inputBackground)
            .onGloballyPositioned { heightState.value = it.positionInRoot().y + it.size.height },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            val qrCodeNumber = model.qrCodeNumber.collectAsState()
            val instanceWifi = model.isOpenWifi.collectAsState()
            // A blank code, such as an empty string or only spaces, falls back to the placeholder
            // string resource.
            val cardNumber =
                qrCodeNumber.value.takeUnless { it.isBlank() } ?: stringResource(R.string.txt_place_input_connect_code)
            Text(
                cardNumber, Modifier
                    .weight(1f)
                    .onClick(callback = CallbackClickAction(context, model, instanceWifi, heightState, 1)),
                color = appColor().inputText, style = MaterialTheme.typography.bodyLarge
            )
            // Dimmed to 60% opacity while isOpenWifi is false. It stays clickable either way.
            Image(
                painter = painterResource(R.drawable.svg_scan), contentDescription = "scan icon",
                modifier = Modifier
                    .size(24.dp)
                    .alpha(if (instanceWifi.value) 1f else 0.6f)
                    .onClick(callback = CallbackClickAction(context, model, instanceWifi, heightState, 0)),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Row with a phone icon, the local device name from the model, and a small tag with the local
 * label text.
 */
@Composable
fun LocalStateView(model: MainViewModel) {
    val localDeviceName = model.localDeviceName.collectAsState().value
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.svg_local_phone), contentDescription = "本机 icon",
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(localDeviceName, color = appColor().primaryText, style = MaterialTheme.typography.displayMedium)
        Spacer(modifier = Modifier.width(12.dp))
        Box(
            modifier = Modifier.background(appColor().tagBackground, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                stringResource(R.string.txt_local),
                modifier = Modifier.padding(horizontal = 4.dp), color = appColor().accent,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * Placeholder card that MyDevicesView shows when myDevicesIsEmpty is true.
 */
@Composable
fun MyDevicesEmptyView() {
    Row(
        modifier = Modifier.fillMaxWidth()
            .roundedBackground(8f, appColor().cardBackground)
            .padding(horizontal = 12.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.mipmap.ic_main_my_device_empty), contentDescription = "image description",
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(59.dp)
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            stringResource(R.string.txt_my_devices_empty), color = appColor().secondaryText,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Device list section. The header title navigates through ScreeningNavigationLambda, and the
 * nearby-devices link reports its measured bottom edge to the model. Below the header comes either
 * the empty card or the device grid.
 */
@Composable
fun ColumnScope.MyDevicesView(model: MainViewModel) {
    val context = LocalContext.current
    return Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val heightState = remember { mutableStateOf(0f) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.txt_my_device_flag), color = appColor().primaryText,
                modifier = Modifier.onClick(callback = ScreeningNavigationLambda(context, 14)),
                style = MaterialTheme.typography.displayMedium
            )
            Spacer(modifier = Modifier.weight(1f))
            // The bottom edge is measured the same way as in CardInputView and read at click time.
            // The model therefore gets the position from the latest layout, or 0f if the row is
            // tapped before any layout.
            Row(
                modifier = Modifier
                    .onGloballyPositioned { heightState.value = it.positionInRoot().y + it.size.height }
                    .onClick { model.setShowNearbyDevices(heightState.value) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.txt_nearby_devices), color = appColor().secondaryText,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(R.drawable.svg_main_double_right), contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The flag is re-read on each composition, so the empty card and the grid swap as soon as
        // the model updates it.
        if (model.myDevicesIsEmpty.collectAsState().value) MyDevicesEmptyView() else ShowMyDevicesView(model)
    }
}

/**
 * Top bar drawn over the body. It holds status bar spacing, a wifi icon with the SSID, a help
 * icon, and an optional permission hint strip. Its background is the theme color at the
 * animatable's alpha, so at the initial 0f it is fully transparent.
 */
@Composable
fun ProvideTopBar(model: MainViewModel) {
    val scrollState = model.scrollState.collectAsState()
    val animatable = remember { Animatable(0f) }
    // Keyed on the collected scroll value, so each change cancels the running effect and starts
    // ProgressAnimationEffect again with the same Animatable. The Animatable keeps its current
    // value between runs.
    LaunchedEffect(key1 = scrollState.value) { ProgressAnimationEffect(animatable, scrollState) }
    // The measured size of this column goes to SizeChangedCallback. The height includes the
    // permission strip and its spacer whenever they are shown.
    Column(
        modifier = Modifier
            .background(appColor().topBarBackground.copy(alpha = animatable.value))
            .onSizeChanged(SizeChangedCallback(model, 1)),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Adds the status bar height to a fixed 8.67dp so the row starts below the system status
        // bar.
        Spacer(modifier = Modifier.height(8.67f.dp + getStatusBarHeight()))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val instanceWifi = model.isOpenWifi.collectAsState()
            Image(
                painter = painterResource(if (instanceWifi.value) R.drawable.svg_wifi_flag_true else R.drawable.svg_wifi_flag_false),
                contentDescription = "image description", contentScale = ContentScale.Fit,
                modifier = Modifier.padding(1.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(model.wifiSSID.collectAsState().value, color = appColor().primaryText, style = MaterialTheme.typography.displaySmall)
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.svg_help), contentDescription = "image description",
                modifier = Modifier
                    .padding(1.dp)
                    .onClick { model.showHelpDialog(true) },
                contentScale = ContentScale.Fit
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // When the hint is hidden, the else branch calls showPermissionDialog(false) during
        // composition, so the dialog flag is cleared on every such recomposition.
        if (model.isShowPermission.collectAsState().value) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColor().hintBackground)
                    .padding(horizontal = 16.dp, vertical = 7.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.txt_permission_hint), modifier = Modifier.weight(1f),
                    color = appColor().hintText, style = MaterialTheme.typography.bodyMedium
                )
                // Arguments to CommonButtonView are positional: text, text style and text color,
                // followed by dp and color values whose roles its declaration defines. The
                // trailing lambda opens the permission dialog.
                CommonButtonView(
                    stringResource(R.string.txt_to_open),
                    MaterialTheme.typography.bodyLarge,
                    appColor().buttonText,
                    0.dp,
                    appColor().hintText,
                    appColor().hintText,
                    4.dp,
                    6.dp,
                    2.dp
                ) { model.showPermissionDialog(true) }
            }
            Spacer(modifier = Modifier.height(16.dp))
        } else model.showPermissionDialog(false)
    }
}

/**
 * Grid of the user's devices, four per row, collapsed to the first four unless expanded.
 */
@Composable
fun ShowMyDevicesView(model: MainViewModel) {
    val myDevices = model.myDevicesData.collectAsState().value
    val max = 4
    val isExpansion = model.isExpansion.collectAsState().value
    // Recomputed only when the list or the flag changes. With max at 4, three devices show all
    // three, and six devices show the first four while collapsed and all six when expanded.
    val displayedItems = remember(myDevices, isExpansion) {
        when {
            myDevices.size <= max -> myDevices
            isExpansion -> myDevices
            else -> myDevices.take(max)
        }
    }
    // The toggle row appears only with more than four devices, so it is hidden at exactly four.
    val isVisible = myDevices.size > max
    Logger2.d("MainView", "displayedItems:$displayedItems")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .roundedBackground(8f, appColor().cardBackground),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The grid sits inside BodyView's vertically scrolling column, where a lazy grid cannot be
        // measured with unbounded height. heightIn therefore caps it at 360dp, and rows beyond
        // that scroll inside the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize().heightIn(max = 360.dp),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // ListItemContent is built from the model, the column count and the shown list. The
            // function it returns is called with the grid item scope and the index of each cell.
            items(displayedItems.size) { index -> ListItemContent(model, 4, displayedItems)(this, index) }
        }
        if (isVisible) {
            Row(
                modifier = Modifier
                    .onClick { model.setExpansion(!model.isExpansion.value) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    if (isExpansion) stringResource(R.string.txt_pack_up) else stringResource(R.string.txt_expansion),
                    color = appColor().accent,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(if (isExpansion) R.drawable.svg_expansion_up else R.drawable.svg_expansion_down),
                    contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(16.dp)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

// IntSize's width and height for Java callers, to whom its members are mangled.
fun intSizeWidth(size: Any) = (size as IntSize).width
/**
 * Both casts throw ClassCastException when given anything other than an IntSize.
 */
fun intSizeHeight(size: Any) = (size as IntSize).height

// Opens the QR code scanner; the result comes back to the activity with request code 1005.
fun startScanQrCode(context: Context, type: Int, height: Float) {
    // The type and height extras pass the caller's values unchanged to ScanQrCodeActivity.
    val intent = Intent(context, ScanQrCodeActivity::class.java)
    intent.putExtra("type", type)
    intent.putExtra("height", height)
    // REORDER_TO_FRONT brings an existing ScanQrCodeActivity in the task to the front instead of
    // creating another. The context must be an Activity, or the cast throws ClassCastException.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    (context as Activity).startActivityIfNeeded(intent, Constants.REQUEST_CODE_SCAN)
}
