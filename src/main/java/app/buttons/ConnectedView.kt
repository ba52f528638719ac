/*
 * Shows the connected-device card. When the selected device is a car, it first shows a car logo
 * and model image above the card. While casting is active, it adds a row with an animated icon.
 * MainViewModel supplies the device, the car config and the casting flag as state flows, and this
 * screen collects each one. The screen writes back to the view model only through
 * getCarConfigModel, showToast and showDisconnectDialog. CastingView reads the screeningIcons
 * frames and cycles through them on a timer.
 */
package app.buttons

import app.ui.callbacks.ScreeningNavigationLambda
import app.theme.TextStyles
import app.analytics.AnalyticsReporter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltenor.common.CheckUtils
import com.beltenor.common.Common
import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import kotlinx.coroutines.delay
import ui.theme.appColor
import ui.theme.onClick
import ui.theme.horizontalGradient

/**
 * Frames of the casting animation, in play order. CastingView wraps its index modulo this list's
 * size, so adding or removing frames changes the cycle length without any other edit.
 */
val screeningIcons = listOf(
    R.drawable.svg_screening,
    R.drawable.svg_screening1,
    R.drawable.svg_screening2,
    R.drawable.svg_screening3,
    R.drawable.svg_screening4,
    R.drawable.svg_screening5,
    R.drawable.svg_screening6,
    R.drawable.svg_screening7,
    R.drawable.svg_screening8
)

@Composable
fun ConnectedView(viewModel: MainViewModel) {
    // While this is null, the car block and both effects are skipped, but the card below is still
    // drawn.
    val device = viewModel.device.collectAsState()
    val context = LocalContext.current
    device.value?.let {
        if (it.devType == DeviceType.DEV_CAR.type) {
            // Keyed on Unit, so the config is requested once each time the car branch enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                viewModel.getCarConfigModel()
            }
            val carConfig = viewModel.carConfig.collectAsState()
            // These are plain locals recomputed on every recomposition from the collected config.
            // Each stays null when the config, its data or the list is missing, and only the first
            // entry of each list is used.
            var carLogo: String? = null
            var carModelImg: String? = null
            carConfig.value?.let { cfg ->
                carLogo = cfg.data?.logoImg?.firstOrNull()
                carModelImg = cfg.data?.modelImg?.firstOrNull()
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tablets get a shorter gap here (10 dp against 26 dp), matching the smaller gap
                // before the model image.
                Spacer(
                    modifier = Modifier.height(
                        if (CheckUtils.isTablet()) {
                            10.dp
                        } else {
                            26.dp
                        }
                    )
                )
                // The model constant tested here picks which pair of bundled images serves as
                // placeholder and error image for the two remote images below.
                val modelIcon = if (it.devModel == DeviceModel.BAIC_N60.value)
                    R.mipmap.icon_car_defalut_model
                else
                    R.mipmap.icon_bwa_car_logo
                val logoIcon = if (it.devModel == DeviceModel.BAIC_N60.value)
                    R.mipmap.icon_car_defalut_logo
                else
                    R.mipmap.icon_bwa_logo
                L.d("ConnectedView", "devModel:${it.devModel}")
                // The bundled logo shows while the remote one loads or if loading fails. The 200
                // by 41.67 dp box is a 4.8:1 frame, and FillWidth scales the image to its width.
                AsyncImage(
                    model = ImageRequest.Builder(context = LocalContext.current)
                        .data(carLogo)
                        .placeholder(logoIcon)
                        .error(logoIcon)
                        .build(),
                    contentDescription = "car logo",
                    modifier = Modifier
                        .width(200.dp)
                        .height(41.66667.dp),
                    contentScale = ContentScale.FillWidth
                )
                Spacer(
                    modifier = Modifier.height(
                        if (CheckUtils.isTablet()) {
                            20.0f.dp
                        } else {
                            46.0f.dp
                        }
                    )
                )
                // Same loading rule with the model image. The 332.70 by 154 dp box is about
                // 2.16:1.
                AsyncImage(
                    model = ImageRequest.Builder(context = LocalContext.current)
                        .data(carModelImg)
                        .placeholder(modelIcon)
                        .error(modelIcon)
                        .build(),
                    contentDescription = "car logo",
                    modifier = Modifier
                        .width(332.70377.dp)
                        .height(154.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        // Runs in an effect keyed on the device id, so the toast is requested once per device
        // while the network is on 2.4 GHz.
        LaunchedEffect(it.devId) {
            // A plain string comparison against the frequency label returned by Common, so any
            // other label, including an unknown one, shows no toast.
            if (Common.getConnectedWifiFrequency(context) == "2.4GHz") {
                viewModel.showToast(R.string.txt_network_frequency)
            }
        }
        // Also keyed on the device id (each update of the selected device is a new copy), so the
        // L1002 event is sent once per connection.
        LaunchedEffect(it.devId) {
            AnalyticsReporter.trackDeviceEvent(
                it.devType,
                "L1002",
                it.connectType.toString(),
                ""
            )
        }
    }
    // This card is drawn for any device state, including when no device is selected.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(color = appColor().cardBackground, shape = RoundedCornerShape(8.dp))
    ) {
        // Collected inside the card so that only this column recomposes when casting starts or
        // stops.
        val isCasting = viewModel.isCasting.collectAsState()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.txt_connected_dev_hint),
                style = MaterialTheme.typography.bodyMedium,
                color = appColor().textSecondary
            )
            // Weight 1 makes the name take all remaining row width, which pins the disconnect icon
            // to the right edge.
            Text(
                text = device.value?.devName.toString(),
                style = TextStyles.deviceName,
                color = appColor().textPrimary,
                modifier = Modifier.weight(1.0f)
            )
            // Tapping the icon only asks the view model to show the disconnect dialog, and any
            // disconnect follows from that dialog.
            Image(
                painter = painterResource(id = R.drawable.svg_disconnect),
                contentDescription = "image \u65ad\u5f00\u8fde\u63a5",
                contentScale = ContentScale.None,
                modifier = Modifier
                    .size(20.dp)
                    .onClick { viewModel.showDisconnectDialog(true) }
            )
        }
        // The casting row is added under the header only while the view model reports casting.
        if (isCasting.value) {
            CastingView(model = viewModel)
        }
    }
}

/**
 * Declared on ColumnScope, so it can only be called inside a Column, as the card does. It draws a
 * divider and then a tappable row with the animated icon, a label and a chevron.
 */
@Composable
fun ColumnScope.CastingView(model: MainViewModel) {
    val textColor = appColor().textPrimary
    // A 1 dp line fading from transparent to white and back to transparent, used as the divider
    // above the row.
    val horizontal1Gradient =
        Modifier
            .fillMaxWidth()
            .height(1.dp)
            .horizontalGradient(0.dp, listOf(Color(0x00FFFFFF), Color.White, Color(0x00FFFFFF)))
    Box(
        modifier = horizontal1Gradient
    )
    val context = LocalContext.current
    val iconWidth = 20.dp
    val textPadding = 8.dp
    Row(
        modifier = Modifier
            .padding(horizontal = textPadding, vertical = 12.dp)
            .onClick {
                // A tap anywhere on the row invokes the screening navigation with the context and
                // the argument 6.
                ScreeningNavigationLambda(context, 6).invoke()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // All three values are remembered, so the frame index and timing survive recompositions
        // while the row stays in composition.
        var image by remember {
            mutableStateOf(true)
        }
        var iconIndex by remember {
            mutableIntStateOf(0)
        }
        var delayTime by remember {
            mutableIntStateOf(40)
        }
        // Relaunched whenever the image flag changes. With the 40 ms delay and 9 frames, one full
        // cycle takes 360 ms.
        LaunchedEffect(key1 = image) {
            // Steps through the screening frames while the animation is active
            while (image) {
                delay(delayTime.toLong())
                // The index wraps, so after frame 8 it goes back to 0.
                iconIndex = (iconIndex + 1) % screeningIcons.size
            }
        }
        // Sets the flag back to true when the row leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                image = true
            }
        }
        // Each tick changes the index, which recomposes this Image with the next frame.
        Image(
            painter = painterResource(id = screeningIcons[iconIndex]),
            contentDescription = "icon casting",
            modifier = Modifier.size(iconWidth),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(textPadding))
        Text(
            text = stringResource(id = R.string.txt_on_screen_cast),
            style = MaterialTheme.typography.bodyMedium,
            color = textColor
        )
        Spacer(modifier = Modifier.width(textPadding))
        Image(
            painter = painterResource(id = R.drawable.svg_casting_right),
            contentDescription = "icon right",
            modifier = Modifier.size(iconWidth),
            contentScale = ContentScale.Fit
        )
    }
}
