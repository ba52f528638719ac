package app.buttons

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cast.control2.CastingStateManager
import app.theme.TextStyles
import com.beltenor.base.entity.AllConnectState
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import ui.theme.appColor
import ui.theme.gradientBackground
import ui.theme.onClick

/**
 * Lays out the screen-cast card and, when allowed, the smart-control card side by side in a row
 * padded 16dp on each side. It collects the device state so that the row recomposes whenever the
 * device changes.
 */
@Composable
fun CastView(
    viewModel: MainViewModel
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 投屏
        ScreenCastView(viewModel)
        // 智控按钮
        val device = viewModel.device.collectAsState().value
        // Only a known device can hide the smart-control card. With a null device the card is
        // still shown. With a device whose devModel equals DeviceModel.BAIC_N60.value, only the
        // cast card remains, and its weight of 1f lets it take the full row width.
        if (device != null) {
            // Runs on every recomposition that has a non-null device, so the same device can be
            // logged many times.
            Logger2.d("CastView", "----device:$device")
            if (device.devModel != DeviceModel.BAIC_N60.value) {
                SmartControlView(viewModel)
            }
        } else {
            SmartControlView(viewModel)
        }
    }
}

/**
 * Builds a card weighted 1f, so it shares the row width equally with the smart-control card when
 * both are present. The whole card is clickable through a DeviceActionClick built from the
 * context, the model and the isCasting State object, not its current value. Because that callback
 * is remembered on those keys, the same callback survives recompositions caused by casting
 * changes.
 */
@Composable
fun RowScope.ScreenCastView(model: MainViewModel) {
    val isCasting = model.isCasting.collectAsState()
    val context = LocalContext.current
    val columnHeight = remember { mutableStateOf(300f) }
    val imgHeight = remember { mutableStateOf(300f) }
    Box(
        modifier = Modifier.weight(1f).onSizeChanged { }.gradientBackground(
            90f,
            listOf(
                Color(0xFF188CFF),   // #188CFF
                Color(0xFFDCEBFF)    // #DCEBFF
            )
        ).onClick(
            callback = remember(isCasting, context, model) {
                DeviceActionClick(
                    context, model, isCasting
                )
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 92dp flag image is pinned to the centre-end of the card. The text column is declared
        // after it, so it draws on top where the two overlap.
        Image(
            painter = painterResource(id = R.mipmap.ic_cast_plag),
            contentDescription = "cast flag",
            modifier = Modifier
                .size(92.dp)
                .align(Alignment.CenterEnd),
            contentScale = ContentScale.Fit
        )
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.txt_screen_sharing),
                color = appColor().cardText,
                style = TextStyles.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            // When casting, the description is made invisible with alpha 0 instead of being
            // removed. This keeps its layout space, so the title does not shift while the stop bar
            // is shown. Because the check is == true, a null value counts as not casting and the
            // description stays visible.
            Text(
                text = stringResource(R.string.txt_screen_sharing_desc),
                modifier = Modifier.graphicsLayer { alpha = if (isCasting.value == true) 0f else 1f },
                color = appColor().cardText,
                style = TextStyles.description
            )
        }
        // The stop bar exists only while isCasting is exactly true. It is aligned to the card's
        // bottom centre over the other content. Its colour 0x99FFFFFF is white at alpha 0x99,
        // about 60% opaque, and only its bottom corners are rounded at 8dp.
        if (isCasting.value == true) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color(0x99FFFFFF),
                        shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                    )
                    .padding(vertical = 9.dp)
                    .align(alignment = Alignment.BottomCenter)
                    // The stop bar ends the screen cast.
                    .onClick { CastingStateManager.instance.closeReceiver() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.svg_stop_cast),
                    contentDescription = "结束投屏",
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.txt_stop_screen),
                    color = appColor().stopCastText,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Adds a 15dp spacer before the card. Because the spacer lives inside this function, the gap
 * appears only when CastView actually shows the smart-control card. The card itself is weighted 1f
 * like the cast card.
 */
@Composable
fun RowScope.SmartControlView(model: MainViewModel) {
    val context = LocalContext.current
    val device = model.device.collectAsState()
    Spacer(modifier = Modifier.width(15.dp))
    Box(
        modifier = Modifier
            .weight(1f)
            .onSizeChanged { }
            .gradientBackground(
                90f,
                listOf(
                    Color(0xFF6870FF),   // #6870FF
                    Color(0xFFD5D7FF)    // #D5D7FF
                )
            ).onClick(
            callback = remember(device, model, context) {
                // Here the arguments are passed in the order model, device State, context, unlike
                // the context, model, isCasting call in the cast card. The remember keys include
                // the device State object rather than its value, so a device change alone does not
                // rebuild the callback.
                DeviceActionClick(
                    model,
                    device,
                    context
                )
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_smart_control_flag),
            contentDescription = "cast flag",
            modifier = Modifier
                .size(92.dp)
                .align(Alignment.CenterEnd),
            contentScale = ContentScale.Fit
        )
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.txt_smart_remote_control),
                color = appColor().cardText,
                style = TextStyles.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The car-specific description is chosen only when both conditions hold: connectState
            // equals AllConnectState.CONNECTED.state and the device's devType equals
            // DeviceType.DEV_CAR.type. For example, connected with a car device gives the car
            // text. Connected with another type, or not connected with a car, gives the generic
            // text. A null device fails the devType check through the safe call and falls back to
            // the generic text as well.
            Text(
                text = stringResource(
                    if (model.connectState.collectAsState().value == AllConnectState.CONNECTED.state) {
                        if (device.value?.devType == DeviceType.DEV_CAR.type) {
                            R.string.txt_smart_remote_car_control_desc
                        } else {
                            R.string.txt_smart_remote_control_desc
                        }
                    } else {
                        R.string.txt_smart_remote_control_desc
                    }
                ),
                color = appColor().cardText,
                style = TextStyles.description
            )
        }
    }
}
