package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBar
import app.compose.util.roundedBackground
import app.theme.TextStyles
import app.ui.callbacks.ConnectedDeviceChecker
import app.ui.callbacks.SeatLevelCycleAction
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.entity.SeatMode
import com.beltenor.omnienjoy.viewmodel.CarRemoteControlViewModel
import kotlinx.coroutines.delay
import ui.theme.appColor
import ui.theme.onClick

/**
 * Remote for the car head unit: A/C (switch, cooling, auto, wind speed, second and third row
 * temperature), the windows (closed, vent, open) with their animation, each seat's ventilation,
 * heating and massage level, and the media keys. Closes when the car goes away.
 */
class CarRemoteControlActivity : BaseComponentActivity() {

    val viewModel: CarRemoteControlViewModel by viewModels()

    override fun getScreenConfig(): CarRemoteControlViewModel = viewModel

    private val temperatures = listOf("LO") + (17..31).map { it.toString() } + "HI"

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_car_remote)) { finish() }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val device = viewModel.device.collectAsState()
        LaunchedEffect(device.value) { ConnectedDeviceChecker(device, this@CarRemoteControlActivity).invoke(this) }
        DisposableEffect(Unit) {
            viewModel.setCarControl(true)
            viewModel.setMediaQueryStatus()
            onDispose { viewModel.setCarControl(false) }
        }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            acView()
            windowView()
            seatView()
            mediaView()
        }
    }

    @Composable
    fun ColumnScope.acView() {
        val mainSwitch = viewModel.isMainSwitch.collectAsState().value
        SwitchRow(stringResource(R.string.txt_car_ac), mainSwitch) { viewModel.setMainSwitch(it) }
        if (!mainSwitch) return
        SwitchRow(stringResource(R.string.txt_car_ac_cool), viewModel.isACOpen.collectAsState().value) { viewModel.setACOpen(it) }
        SwitchRow(stringResource(R.string.txt_car_ac_auto), viewModel.isAutoOpen.collectAsState().value) { viewModel.setAutoOpen(it) }
        val speed = viewModel.acWindSpeed.collectAsState().value
        StepRow(stringResource(R.string.txt_car_wind), speed.toInt().toString(),
            { if (speed > 1f) viewModel.setAcWindSpeed(speed - 1f) }, { if (speed < 7f) viewModel.setAcWindSpeed(speed + 1f) })
        TemperatureRow(stringResource(R.string.txt_car_second_row), viewModel.secondLineAcValue.collectAsState().value, true)
        TemperatureRow(stringResource(R.string.txt_car_third_row), viewModel.thirdLineAcValue.collectAsState().value, false)
    }

    @Composable
    private fun TemperatureRow(title: String, value: String, isSecondLine: Boolean) {
        val index = temperatures.indexOf(value).coerceAtLeast(0)
        StepRow(title, value,
            { if (index > 0) viewModel.setAcValue(isSecondLine, temperatures[index - 1]) },
            { if (index < temperatures.lastIndex) viewModel.setAcValue(isSecondLine, temperatures[index + 1]) })
    }

    /** 0 closes the windows, 1 opens the vent gap, 2 opens them; the frames play on each change. */
    @Composable
    fun ColumnScope.windowView() {
        val windowState = viewModel.windowState.collectAsState().value
        val frame = remember { mutableIntStateOf(viewModel.frameOpen.first()) }
        LaunchedEffect(windowState) {
            val frames = when (windowState) {
                2 -> viewModel.frameOpen
                0 -> viewModel.frameOpen.reversed()
                else -> emptyList()
            }
            for (f in frames) {
                delay(30)
                frame.intValue = f
            }
        }
        Image(painterResource(frame.intValue), null, Modifier.fillMaxWidth().padding(vertical = 8.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
            Key(stringResource(R.string.txt_car_window_close), windowState == 0) { viewModel.setWindowState(0) }
            Key(stringResource(R.string.txt_car_window_vent), windowState == 1) { viewModel.setWindowState(1) }
            Key(stringResource(R.string.txt_car_window_open), windowState == 2) { viewModel.setWindowState(2) }
        }
    }

    /** Each tap on a seat tool steps its level 0 → 3 → 2 → 1 → 0. */
    @Composable
    fun ColumnScope.seatView() {
        val seats = viewModel.seatList.collectAsState().value
        val curIndex = remember { mutableIntStateOf(0) }
        val updateTrigger = remember { mutableIntStateOf(0) }
        val levelMaps = remember { List(SeatMode.entries.size) { mutableStateMapOf<Int, Int>() } }
        seats.forEach { seat ->
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.txt_car_seat, seat.seatId + 1), Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.body)
                seat.tools.forEachIndexed { toolIndex, tool ->
                    val mode = SeatMode.entries[toolIndex]
                    Image(
                        painterResource(viewModel.getImagRes(mode, tool.level)), tool.label,
                        Modifier.padding(horizontal = 6.dp).size(36.dp).onClick(
                            callback = { SeatLevelCycleAction(seat.seatId, levelMaps[toolIndex], tool, this@CarRemoteControlActivity, toolIndex, curIndex, updateTrigger).invoke() }
                        )
                    )
                }
            }
        }
    }

    @Composable
    fun ColumnScope.mediaView() {
        val playing = viewModel.mediaPlaying.collectAsState().value
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.SpaceAround) {
            MediaKey(R.drawable.car_rc_figma_icon_media_prev) { viewModel.setMediaPrevious() }
            MediaKey(if (playing) R.drawable.car_rc_figma_icon_media_pause else R.drawable.car_rc_figma_icon_media_play) { viewModel.setMediaPlaying(!playing) }
            MediaKey(R.drawable.car_rc_figma_icon_media_next) { viewModel.setMediaNext() }
        }
    }

    @Composable
    private fun MediaKey(icon: Int, onClick: () -> Unit) {
        Image(painterResource(icon), null, Modifier.size(48.dp).onClick(callback = onClick))
    }

    @Composable
    private fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Switch(checked, onChange)
        }
    }

    @Composable
    private fun StepRow(title: String, value: String, onMinus: () -> Unit, onPlus: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Key("-", false, onMinus)
            Text(value, Modifier.padding(horizontal = 12.dp), color = appColor().textPrimary, style = TextStyles.label)
            Key("+", false, onPlus)
        }
    }

    @Composable
    private fun Key(label: String, selected: Boolean, onClick: () -> Unit) {
        Box(
            Modifier.padding(4.dp).size(64.dp, 40.dp)
                .roundedBackground(20f, if (selected) appColor().carBrandColor else appColor().buttonSecondary)
                .onClick(callback = onClick),
            contentAlignment = Alignment.Center
        ) { Text(label, color = if (selected) appColor().onPrimary else appColor().textPrimary, style = TextStyles.caption) }
    }
}
