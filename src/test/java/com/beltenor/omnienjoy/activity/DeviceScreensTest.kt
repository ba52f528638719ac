package com.beltenor.omnienjoy.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.IntSize
import app.buttons.DeviceClickAction
import app.cast.control.BtControlManager
import app.devices.DeviceState
import app.startup.ApplicationInitializer
import app.ui.callbacks.ScreeningBluetoothCallback
import app.ui.callbacks.ShareSpaceToggle
import app.ui.callbacks.TextAndTouchLambda
import app.ui.callbacks.WebpageMenuAction
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.ControlState
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.viewmodel.SmartRemoteControlViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.peer.PeerDevice
import java.io.File

/**
 * The device-control screens against the peer-device stand-in: each control sends the command the
 * code builds, and the stand-in receives it; the screens that need a device close without one.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {
    private val cast get() = OMNIEnjoyCast.INSTANCE
    private var peer: PeerDevice? = null
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Compose's frame clock outlives a test in this JVM: closing the screens and letting the
        // last frames run leaves it free for the next test's recompositions.
        screens.forEach { it.pause().stop().destroy() }
        ScreenDriver.runMain(200)
        cast.disconnectDevice(cast.currentDevice)
        DeviceState.setSelectedDevice(null)
        peer?.close()
    }

    @Test
    fun remoteKeysReachTheDevice() {
        val peer = connect(DeviceType.DEV_TV.type)
        val screen = open(SmartRemoteControlActivity::class.java)
        // The keys take touches: the pad's through TapGestureHandler, the others through TapGestureHandler2.
        ScreenDriver.touch("▲")
        awaitPayload(peer, 2) { it.getString("type") == "up" }
        ScreenDriver.touch(screen.getString(R.string.txt_remote_home))
        awaitPayload(peer, 2) { it.getString("type") == "home" }
        screen.getViewModel().onStartScreenRecord(false)
        val record = awaitPayload(peer, 2) { it.getString("type") == "screen_record_start" }
        assertEquals(1, record.getInt("audioSource"))
    }

    @Test
    fun screenshotWithoutADeviceShowsNoLoading() {
        // The smart remote's screenshot, with no device connected: nothing is asked, so nothing would end a loading.
        cast.disconnectDevice(cast.currentDevice)
        await { cast.currentDevice == null }
        val model = SmartRemoteControlViewModel()
        model.onScreenCapture()
        ScreenDriver.runMain(200)
        assertFalse(model.loadingState.value)
    }

    @Test
    fun carSeatsAirAndWindowsReachTheCar() {
        val peer = connect(DeviceType.DEV_CAR.type)
        val screen = open(CarRemoteControlActivity::class.java)
        awaitPayload(peer, 10) { it.getString("type") == "car_control_start" }
        screen.viewModel.cycleSeatTool(1, 1)
        val seat = awaitPayload(peer, 10) { it.getString("type") == "seat_heating_status" }
        assertEquals(2, seat.getInt("seat"))
        assertEquals(3, seat.getInt("value"))
        screen.viewModel.setMainSwitch(true)
        screen.viewModel.setAcValue(true, "HI")
        assertEquals(1, awaitPayload(peer, 10) { it.getString("type") == "AC_status" }.getInt("status"))
        val temperature = awaitPayload(peer, 10) { it.getString("type") == "AC_temperature" }
        assertEquals(32, temperature.getInt("value"))
        assertEquals(1, temperature.getInt("location"))
        screen.viewModel.setWindowState(2)
        assertEquals(2, awaitPayload(peer, 10) { it.getString("type") == "windows_status" }.getInt("value"))
        DeviceState.setSelectedDevice(null)
        await { screen.isFinishing }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun carPagesWindowDialogAndWheelReachTheCar() {
        val peer = connect(DeviceType.DEV_CAR.type)
        val screen = open(CarRemoteControlActivity::class.java)
        val shots = File("target/screens").apply { mkdirs() }
        // The second row's wheel (the pager is the first list) sends the value centred when its
        // scroll stops: index 1 is 17.
        screen.viewModel.setMainSwitch(true)
        ScreenDriver.scrollTo(1, 1)
        val temperature = awaitPayload(peer, 10) { it.getString("type") == "AC_temperature" }
        assertEquals(listOf(17, 1), listOf(temperature.getInt("value"), temperature.getInt("location")))
        AppStart.screenshot(screen, shots.resolve("CarRemoteControlActivity.png"))
        // The seats page shows one mode's levels at a time; a tap on a seat steps its level.
        ScreenDriver.click("Seats")
        ScreenDriver.click("Heat")
        ScreenDriver.click("Seat 2")
        val seat = awaitPayload(peer, 10) { it.getString("type") == "seat_heating_status" }
        assertEquals(listOf(2, 3), listOf(seat.getInt("seat"), seat.getInt("value")))
        // A window key sends its state and opens the dialog that plays the windows' frames.
        ScreenDriver.click("Windows")
        ScreenDriver.click("Open")
        assertEquals(2, awaitPayload(peer, 10) { it.getString("type") == "windows_status" }.getInt("value"))
        await { ScreenDriver.windows().size == 2 }
        AppStart.screenshot(screen, shots.resolve("CarRemoteControlActivity-window.png"))
    }

    @Test
    fun failedControlOffersBluetoothSettings() {
        ApplicationInitializer.initialize(RuntimeEnvironment.getApplication())
        val screen = open(ScreeningActivity::class.java)
        BtControlManager.lazyInstance.onControlState(ControlState.CONTROL_STATE_ERROR)
        await { screen.viewModel.isShowBtFailDialog.value }
        ScreeningBluetoothCallback(screen, 1).invoke(true)
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(screen).nextStartedActivity.action)
        assertFalse(screen.viewModel.isShowBtFailDialog.value)
    }

    @Test
    fun thePeersClipboardLandsOnThePhone() {
        // With no device the hub's clipboard entry only warns.
        val app = RuntimeEnvironment.getApplication()
        DeviceClickAction(app, mutableStateOf(null), 0).invoke()
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.txt_connect_device_tips) }
        val peer = connect(DeviceType.DEV_PC.type)
        val screen = open(SmartClipboardActivity::class.java)
        screen.viewModel.setIsOpenClipboard(true)
        assertTrue(screen.viewModel.isOpenClipboard().value)
        peer.request(1, JSONObject().put("clipboardData", "from the peer"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        await { clipboard.primaryClip?.getItemAt(0)?.text == "from the peer" }
    }

    @Test
    fun sharedSpaceAndWallAskTheDevice() {
        val peer = connect(DeviceType.DEV_PC.type)
        File(peer.space, "picture").apply { mkdirs() }.resolve("Holiday.png").writeText("png")
        val space = open(ShareSpaceActivity::class.java)
        val content = awaitPayload(peer, 7)
        assertEquals("picture", content.getString("fileType"))
        assertEquals(1, content.getInt("page"))
        // The device lists its picture folder, and a rename there keeps the file's extension.
        await { space.viewModel.fileList.value.map { it.fileName } == listOf("Holiday.png") }
        space.viewModel.showRenameDialog(true, 0)
        space.viewModel.onReName("Trip")
        await { File(peer.space, "picture/Trip.png").exists() && space.viewModel.fileList.value[0].fileName == "Trip.png" }
        ShareSpaceToggle(space, mutableStateOf(false), 1).invoke()
        assertTrue(space.viewModel.isEdit.value)
        peer.received.clear()
        open(WallPictureActivity::class.java)
        assertEquals("wall", awaitPayload(peer, 7).getString("fileType"))
        DeviceState.setSelectedDevice(null)
        await { space.isFinishing }
    }

    @Test
    fun wallAsksForItsNextPageAtTheEndOfTheList() {
        val peer = connect(DeviceType.DEV_PC.type)
        File(peer.space, "wall").apply { mkdirs() }.let { wall -> (10..21).forEach { wall.resolve("w$it.png").writeText("png") } }
        val screen = open(WallPictureActivity::class.java)
        assertEquals(1, awaitPayload(peer, 7).getInt("page"))
        await { screen.getScreenConfig().fileList.value.size == 10 }
        // The user scrolls to the end of the list (the row after the ten pictures).
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val list = nodes(root(screen.window.decorView)!!.semanticsOwner.rootSemanticsNode).first { SemanticsActions.ScrollToIndex in it.config }
        list.config[SemanticsActions.ScrollToIndex].action!!(10)
        assertEquals(2, awaitPayload(peer, 7).getInt("page"))
        await { screen.getScreenConfig().fileList.value.size == 12 }
    }

    @Test
    fun webPageGoesToTheDeviceAndClosesWithoutOne() {
        // A car, as a PC, TV or Mac app as old as the stand-in's (version 1) is refused.
        val peer = connect(DeviceType.DEV_CAR.type)
        val screen = open(WebpageActivity::class.java)
        screen.getScreenConfig().setInputUrl("https://example.org/")
        WebpageMenuAction(screen, 3).invoke()
        assertEquals("https://example.org/", awaitPayload(peer, 6).getString("targetUrl"))
        // The device allows the touchpad it is asked for, and the page hands over to the control screen.
        var control: Intent? = null
        await { shadowOf(screen).nextStartedActivity?.also { control = it } != null }
        assertEquals(WebpageControlActivity::class.java.name, control!!.component!!.className)
        val pad = open(WebpageControlActivity::class.java, control)
        val scaleX = mutableStateOf<Any?>(1f)
        val scaleY = mutableStateOf<Any?>(1f)
        TextAndTouchLambda(scaleX, scaleY, 2).invoke(IntSize(960, 540))
        assertEquals(2f, scaleX.value)
        assertEquals(2f, scaleY.value)
        DeviceState.setSelectedDevice(null)
        await { screen.isFinishing && pad.isFinishing }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** Connects the app to a peer stand-in of the given type and selects it, as the main screen does. */
    private fun connect(devType: Int): PeerDevice {
        P2PDiscoverHelper.getInstance().p2pManager = null
        ApplicationInitializer.initialize(RuntimeEnvironment.getApplication())
        val peer = PeerDevice("PEER", devType).also { peer = it }
        cast.connectDevice(OMNIEnjoyDevice().apply {
            host = "127.0.0.1"
            port = peer.listen()
            this.devType = devType
        })
        await { cast.currentDevice?.devId == "PEER" }
        DeviceState.setSelectedDevice(cast.currentDevice)
        peer.received.clear()
        return peer
    }

    /** The payload of the next message of bizType the peer got that matches. */
    private fun awaitPayload(peer: PeerDevice, bizType: Int, matches: (JSONObject) -> Boolean = { true }): JSONObject {
        var payload: JSONObject? = null
        await { peer.await(bizType, 20)?.getJSONObject("payload")?.takeIf(matches).also { payload = it } != null }
        return payload!!
    }

    private fun await(c: () -> Boolean) = check(ScreenDriver.await(10_000, c)) { "timed out" }
}
