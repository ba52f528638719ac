package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.compose.topbar.TitleBar
import app.compose.util.roundedBackground
import app.resources.DrawableRes
import app.theme.TextStyles
import app.ui.callbacks.CarAutoToggle
import app.ui.callbacks.CarControlAction
import app.ui.callbacks.CarListScrollCollector
import app.ui.callbacks.CarRemoteAction
import app.ui.callbacks.CarRemoteControlActions
import app.ui.callbacks.CarRemoteDialogAction
import app.ui.callbacks.CarRemoteListAction
import app.ui.callbacks.CarRemotePagerContent
import app.ui.callbacks.CarVentToggleJob
import app.ui.callbacks.CarWindowCollector
import app.ui.callbacks.CarWindowToggleJob
import app.ui.callbacks.ConnectedDeviceChecker
import app.ui.callbacks.ListSizeGetter
import app.ui.callbacks.ScrollToSelectedItem
import app.ui.callbacks.SeatLevelCycleAction
import app.ui.callbacks.SmoothCenterHighlightItem
import app.ui.callbacks.WindowAllOnToggle
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.entity.SeatMode
import com.beltenor.omnienjoy.viewmodel.CarRemoteControlViewModel
import kotlinx.coroutines.launch
import ui.theme.appColor
import ui.theme.onClick

/**
 * Remote for the car head unit, four pages: the A/C (switch, cooling, auto, wind speed, and a
 * temperature wheel for the second and third row), the windows (open, vent, close keys and a
 * dialog playing the windows' frames), the seats (a mode, then each seat's level of it) and the
 * media keys. Closes when the car goes away.
 */
class CarRemoteControlActivity : BaseComponentActivity() {

    val viewModel: CarRemoteControlViewModel by viewModels()

    override fun getScreenConfig(): CarRemoteControlViewModel = viewModel

    private val temperatures = listOf("LO") + (17..31).map { it.toString() } + "HI"
    private val windSpeeds = (1..7).toList()

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_car_remote), CarRemoteControlActions(this, 2))
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val device = viewModel.device.collectAsState()
        LaunchedEffect(device.value) { ConnectedDeviceChecker(device, this@CarRemoteControlActivity).invoke(this) }
        DisposableEffect(Unit) {
            viewModel.setCarControl(true)
            viewModel.setMediaQueryStatus()
            CarRemoteAction(1, this@CarRemoteControlActivity).invoke(this) as DisposableEffectResult
        }
        val pages = listOf(R.string.txt_car_ac, R.string.txt_car_windows, R.string.txt_car_seats, R.string.txt_car_media)
        val pagerState = rememberPagerState(pageCount = ListSizeGetter(pages, 0))
        val scope = rememberCoroutineScope()
        val playing = viewModel.mediaPlaying.collectAsState()
        val seatMode = remember { mutableStateOf(SeatMode.VENTILATION) }
        val pageKey = remember { CarRemoteListAction(1, pages) }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceAround) {
                pages.forEachIndexed { index, title ->
                    val selected = pagerState.currentPage == index
                    Text(stringResource(title), Modifier.onClick { scope.launch { pagerState.animateScrollToPage(index) } },
                        color = if (selected) appColor().carBrandColor else appColor().textSecondary, style = TextStyles.itemTitle)
                }
            }
            HorizontalPager(pagerState, Modifier.weight(1f), key = { pageKey(it)!! }) { page ->
                CarRemotePagerContent(this@CarRemoteControlActivity, playing, seatMode).invoke(this, page)
            }
        }
    }

    @Composable
    fun acPage() {
        acControlView()
        Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { smoothCenterHighlightList(stringResource(R.string.txt_2nd_row)) }
            verticalDivider()
            Box(Modifier.weight(1f)) { smoothCenterHighlightList(stringResource(R.string.txt_car_third_row)) }
        }
    }

    /** The cooling and auto rows act only while the A/C is on; the wind track's dots mark the speeds. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun acControlView() {
        val mainSwitch = viewModel.isMainSwitch.collectAsState()
        val acOpen = viewModel.isACOpen.collectAsState()
        val autoOpen = viewModel.isAutoOpen.collectAsState()
        val speed = viewModel.acWindSpeed.collectAsState()
        Column(Modifier.padding(horizontal = 16.dp)) {
            SwitchRow(stringResource(R.string.txt_car_ac), mainSwitch.value, CarControlAction(this@CarRemoteControlActivity, mainSwitch, 0))
            SwitchRow(stringResource(R.string.txt_car_ac_cool), acOpen.value, CarAutoToggle(this@CarRemoteControlActivity, mainSwitch, acOpen, 1))
            SwitchRow(stringResource(R.string.txt_car_ac_auto), autoOpen.value, CarAutoToggle(this@CarRemoteControlActivity, mainSwitch, autoOpen, 0))
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(R.drawable.car_rc_wind_little), null, Modifier.size(32.dp).onClick(callback = CarControlAction(this@CarRemoteControlActivity, speed, 1)))
                val setSpeed = remember { CarRemoteAction(0, this@CarRemoteControlActivity) }
                Slider(speed.value, { setSpeed(it) }, Modifier.weight(1f).padding(horizontal = 8.dp), steps = windSpeeds.size - 2,
                    valueRange = windSpeeds.first().toFloat()..windSpeeds.last().toFloat(),
                    track = { Box(Modifier.fillMaxWidth().height(4.dp).roundedBackground(2f, appColor().carBrandColor).drawBehind { CarRemoteListAction(2, windSpeeds)(this) }) })
                Image(painterResource(R.drawable.car_rc_wind_large), null, Modifier.size(32.dp).onClick(callback = CarControlAction(this@CarRemoteControlActivity, speed, 2)))
            }
        }
    }

    /** A temperature wheel: it scrolls to the row's value, and the value centred when a scroll stops is sent. */
    @Composable
    fun smoothCenterHighlightList(title: String) {
        val labels = remember { ArrayList(temperatures) }
        val mainSwitch = viewModel.isMainSwitch.collectAsState()
        val acValue = viewModel.secondLineAcValue.collectAsState()
        val doorValue = viewModel.thirdLineAcValue.collectAsState()
        // The wheel opens on the row's value, so its first layout sends no other one.
        val first = labels.indexOf(if (title == stringResource(R.string.txt_2nd_row)) acValue.value else doorValue.value)
        val listState = rememberLazyListState(first.coerceAtLeast(0))
        val centerIndex = remember { mutableIntStateOf(first) }
        LaunchedEffect(acValue.value, doorValue.value) {
            ScrollToSelectedItem(title, this@CarRemoteControlActivity, labels, listState, acValue, doorValue).invoke(this)
        }
        LaunchedEffect(listState) { CarListScrollCollector(listState, centerIndex, this@CarRemoteControlActivity, title, labels).collectScroll() }
        val key = remember { CarRemoteListAction(0, labels) }
        val item = remember { SmoothCenterHighlightItem(centerIndex, labels, mainSwitch) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, color = appColor().textPrimary, style = TextStyles.itemTitle)
            // Three rows show, with a row's room above and below, so each value can be centred.
            LazyColumn(Modifier.height(204.dp), listState, PaddingValues(vertical = 68.dp), flingBehavior = rememberSnapFlingBehavior(listState)) {
                items(labels.size, key = { key(it)!! }) { item(this, it) }
            }
        }
    }

    @Composable
    fun verticalDivider() {
        Box(Modifier.width(1.dp).height(160.dp).background(appColor().divider))
    }

    /** Each key flashes its pressed image, sends its window state and opens the dialog that plays the windows' frames. */
    @Composable
    fun windowPage() {
        val windowState = viewModel.windowState.collectAsState()
        val frame = remember { mutableIntStateOf(viewModel.frameOpen.first()) }
        val frameDelay = remember { mutableIntStateOf(30) }
        LaunchedEffect(windowState.value) { CarWindowCollector(this@CarRemoteControlActivity, windowState, frameDelay, frame).invoke(this) }
        val dialogVisible = remember { mutableStateOf(false) }
        if (dialogVisible.value) {
            Dialog({ dialogVisible.value = false }) { Image(painterResource(frame.intValue), null, Modifier.fillMaxWidth()) }
        }
        val openPressed = remember { mutableStateOf(false) }
        val openImage = remember { mutableIntStateOf(DrawableRes.car_window_all_on1) }
        LaunchedEffect(openPressed.value) { WindowAllOnToggle(openPressed, openImage).invoke(this) }
        val ventPressed = remember { mutableStateOf(false) }
        val ventImage = remember { mutableIntStateOf(DrawableRes.car_window_vent1) }
        LaunchedEffect(ventPressed.value) { CarVentToggleJob(ventPressed, ventImage).run() }
        val closePressed = remember { mutableStateOf(false) }
        val closeImage = remember { mutableStateOf(DrawableRes.car_window_all_off1) }
        LaunchedEffect(closePressed.value) { CarWindowToggleJob(closePressed, closeImage).run() }
        Row(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalArrangement = Arrangement.SpaceAround) {
            WindowKey(openImage.intValue, stringResource(R.string.txt_car_window_open), openPressed, CarRemoteDialogAction(this@CarRemoteControlActivity, dialogVisible, 0))
            WindowKey(ventImage.intValue, stringResource(R.string.txt_car_window_vent), ventPressed, CarRemoteDialogAction(this@CarRemoteControlActivity, dialogVisible, 2))
            WindowKey(closeImage.value, stringResource(R.string.txt_car_window_close), closePressed, CarRemoteDialogAction(this@CarRemoteControlActivity, dialogVisible, 1))
        }
    }

    @Composable
    private fun WindowKey(image: Int, label: String, pressed: MutableState<Boolean>, action: () -> Unit) {
        Image(painterResource(image), label, Modifier.size(72.dp).onClick {
            pressed.value = true
            action()
        })
    }

    /** The mode keys pick what the seats show; each tap on a seat steps its level 0 → 3 → 2 → 1 → 0. */
    @Composable
    fun seatPage(seatMode: SeatMode, onSeatModeChange: (SeatMode) -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.SpaceAround) {
            SeatMode.entries.forEach { SeatModeItem(it, it == seatMode) { onSeatModeChange(it) } }
        }
        val seats = viewModel.seatList.collectAsState().value
        val curIndex = remember { mutableIntStateOf(0) }
        val updateTrigger = remember { mutableIntStateOf(0) }
        val levelMaps = remember { List(SeatMode.entries.size) { mutableStateMapOf<Int, Int>() } }
        val toolIndex = seatMode.ordinal
        seats.forEach { seat ->
            val tool = seat.tools[toolIndex]
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.txt_car_seat, seat.seatId + 1), Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.body)
                Image(
                    painterResource(viewModel.getImagRes(seatMode, tool.level)), stringResource(R.string.txt_car_seat, seat.seatId + 1),
                    Modifier.size(36.dp).onClick(
                        callback = { SeatLevelCycleAction(seat.seatId, levelMaps[toolIndex], tool, this@CarRemoteControlActivity, toolIndex, curIndex, updateTrigger).invoke() }
                    )
                )
            }
        }
    }

    @Composable
    fun SeatModeItem(seatMode: SeatMode, selected: Boolean, onClick: () -> Unit) {
        val (label, checked, close) = when (seatMode) {
            SeatMode.VENTILATION -> Triple(R.string.txt_car_vent, R.drawable.car_rc_figma_icon_seat_vent_checked, R.drawable.car_rc_figma_icon_seat_vent_close)
            SeatMode.HEAT -> Triple(R.string.txt_car_heat, R.drawable.car_rc_figma_icon_seat_heat_checked, R.drawable.car_rc_figma_icon_seat_heat_close)
            SeatMode.MASSAGE -> Triple(R.string.txt_car_massage, R.drawable.car_rc_figma_icon_seat_massage_checked, R.drawable.car_rc_figma_icon_seat_massage_close)
        }
        Column(Modifier.onClick(callback = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(if (selected) checked else close), null, Modifier.size(40.dp))
            Text(stringResource(label), color = if (selected) appColor().carBrandColor else appColor().textPrimary, style = TextStyles.caption)
        }
    }

    @Composable
    fun mediaPage(show: Boolean, onAction: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalArrangement = Arrangement.SpaceAround) {
            MediaKey(R.drawable.car_rc_figma_icon_media_prev, CarRemoteControlActions(this@CarRemoteControlActivity, 0))
            MediaKey(if (show) R.drawable.car_rc_figma_icon_media_pause else R.drawable.car_rc_figma_icon_media_play, onAction)
            MediaKey(R.drawable.car_rc_figma_icon_media_next, CarRemoteControlActions(this@CarRemoteControlActivity, 1))
        }
    }

    @Composable
    private fun MediaKey(icon: Int, onClick: () -> Unit) {
        Image(painterResource(icon), null, Modifier.size(48.dp).onClick(callback = onClick))
    }

    @Composable
    private fun SwitchRow(title: String, checked: Boolean, onToggle: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Switch(checked, { onToggle() })
        }
    }
}
