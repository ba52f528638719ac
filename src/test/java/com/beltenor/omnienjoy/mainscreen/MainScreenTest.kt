package com.beltenor.omnienjoy.mainscreen

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import app.startup.ApplicationInitializer
import com.beltenor.base.service.BaseServer
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.ScreenDriver.runMain
import com.beltenor.omnienjoy.ScreenDriver.texts
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.SetDeviceNameActivity
import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import stubs.backend.BackendStandIn
import stubs.peer.PeerDevice
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.ScanQrActivity
import com.google.zxing.qrcode.QRCodeWriter
import stubs.peer.PeerFileTransfer
import app.text.TransferManager
import app.cast.control.ConnectManager
import app.cast.control.PermissionManager
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.viewmodel.MainViewModelMyDeviceListListener
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import java.io.File

/**
 * The main screen: its two tabs and the main service, connecting through the code-entry screen to
 * the peer-device stand-in, and a shared file handed to the transfer path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn
    private lateinit var peer: PeerDevice

    @Before
    fun setUp() {
        backend = startBackend()
        // No Wi-Fi P2P on this machine: Robolectric's WifiP2pManager channel is not wired.
        P2PDiscoverHelper.getInstance().p2pManager = null
        // Each test has its own application: the main screen registers its state receiver on it again.
        PermissionManager::class.java.getDeclaredField("observing").apply { isAccessible = true }.setBoolean(PermissionManager.instance, false)
        ApplicationInitializer.initialize(app)
        peer = PeerDevice("PEER", DeviceType.DEV_TV.type)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Compose's frame clock outlives a test in this JVM: the screens are closed so the next
        // test's recompositions run.
        screens.forEach { it.pause().stop().destroy() }
        OMNIEnjoyCast.INSTANCE.disconnectDevice(OMNIEnjoyCast.INSTANCE.currentDevice)
        runMain(1000)
        peer.close()
    }

    @Test
    fun opensOnTheHomeTabAndSwitchesToMine() {
        val main = startMain()
        assertEquals(BaseServer::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(texts().contains(app.getString(R.string.txt_place_input_connect_code)))

        main.get().viewModel.setCheckMain(false)
        await("mine tab") { texts().contains(app.getString(R.string.txt_help_and_feedback)) }
    }

    @Test
    fun aShortDeviceNameReachesTheMainScreen() {
        // A new user names the device "Tom": 3 bytes, fewer than the 8 that the BLE name block's head takes.
        Robolectric.buildActivity(SetDeviceNameActivity::class.java).setup().also { screens += it }
        ScreenDriver.setText(0, "Tom")
        ScreenDriver.click(app.getString(R.string.txt_save))
        assertEquals("Tom", AppConfigure.getBtName())
        startMain()
        assertTrue(texts().contains(app.getString(R.string.txt_place_input_connect_code)))
    }

    @Test
    fun codeEntryConnectsToThePeer() {
        signIn()
        backend.addProjectionCode("123456", "127.0.0.1", peer.listen(), "PEER", DeviceType.DEV_TV.type, "Living room TV")
        val result = enterCode("123 456")
        assertEquals(0, result.getIntExtra("errorCode", -1))
        val main = startMain()
        shadowOf(main.get()).callOnActivityResult(1005, Activity.RESULT_OK, result)
        await("connected card") { texts().any { it.contains("PEER") || it.contains("Living room TV") } }
    }

    @Test
    fun scannedQrCodeConnectsToThePeer() {
        val text = "https://cast.example/omnienjoy/app.html?protocol=omnienjoy&devType=2&ip=127.0.0.1&port=${peer.listen()}&devId=PEER&verCode=1"
        // A camera preview frame (NV21) showing the device's QR code.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val frame = ByteArray(240 * 240 * 3 / 2) { 128.toByte() }
        for (y in 0 until 240) for (x in 0 until 240) frame[y * 240 + x] = if (matrix[x, y]) 0 else 255.toByte()
        val code = Robolectric.buildActivity(ScanQrActivity::class.java).get().decode(frame, 240, 240)
        assertEquals(text, code)

        val scan = Robolectric.buildActivity(ScanQrCodeActivity::class.java, Intent(app, ScanQrCodeActivity::class.java)).setup().also { screens += it }
        shadowOf(scan.get()).callOnActivityResult(1005, Activity.RESULT_OK, Intent().putExtra("code", code))
        await("connected") { OMNIEnjoyCast.INSTANCE.currentDevice?.fileControlPort == peer.bizPorts[1] }
        await("code-entry result") { scan.get().isFinishing }
        assertEquals(0, shadowOf(scan.get()).resultIntent.getIntExtra("errorCode", -1))
    }

    @Test
    @Config(shadows = [AppStart.StartIfNeeded::class])
    fun codeCardFollowsWifiComingOn() {
        // Wi-Fi is off when the app starts: the code card only hints.
        startMain()
        ScreenDriver.click(app.getString(R.string.txt_place_input_connect_code))
        assertEquals(app.getString(R.string.txt_current_wifi_disable_hint), ShadowToast.getTextOfLatestToast())

        // The user turns Wi-Fi on in the system's settings and joins "Harbour-5G"; the system tells the apps.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val info = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Harbour-5G") }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        runMain(500)
        assertTrue(texts().contains("Harbour-5G"))

        ScreenDriver.click(app.getString(R.string.txt_place_input_connect_code))
        assertEquals(ScanQrCodeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongCodeShowsTheCodesError() {
        signIn()
        val result = enterCode("654 321")
        assertEquals(1, result.getIntExtra("errorCode", -1))
        val main = startMain()
        shadowOf(main.get()).callOnActivityResult(1005, Activity.RESULT_OK, result)
        runMain(200)
        assertEquals(app.getString(R.string.txt_connect_code_error), main.get().viewModel.scanErrorDialog.value?.titleName)
    }

    @Test
    fun myDeviceRowConnectsToTheDevice() {
        val main = startMain()
        // The device is found nearby, and the account lists it among its devices.
        ConnectManager.instance.onDeviceFound(OMNIEnjoyDevice().apply {
            host = "127.0.0.1"; port = peer.listen(); devId = "PEER"; devType = DeviceType.DEV_TV.type
        })
        MainViewModelMyDeviceListListener(main.get().viewModel).onMyDeviceList(listOf(MyDeviceEntity(deviceId = "PEER", deviceType = "tv", deviceName = "Den TV")))
        runMain(300)
        ScreenDriver.click("Den TV")
        await("connected") { OMNIEnjoyCast.INSTANCE.currentDevice?.fileControlPort == peer.bizPorts[1] }
    }

    @Test
    fun sharedFileReachesThePeer() {
        val files = startTransfer()
        connect()
        share()
        awaitArrival(files)
    }

    @Test
    fun fileSharedWhileDisconnectedIsSentOnceConnected() {
        val files = startTransfer()
        share()
        await("send hint") { texts().contains(app.getString(R.string.txt_checked_files, 1)) }
        connect()
        awaitArrival(files)
    }

    /** The main service MainActivity starts hosts the transfer path; the peer's file side listens. */
    private fun startTransfer(): PeerFileTransfer {
        Robolectric.buildService(BaseServer::class.java).create()
        await("transfer server") { TransferManager.requestToken.isNotEmpty() }
        // The all-files access the transfer path checks before it shows progress.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        return PeerFileTransfer(File(app.cacheDir, "peer")).also { peer.bizPorts[1] = it.listen() }
    }

    private fun connect() {
        OMNIEnjoyCast.INSTANCE.connectDevice(OMNIEnjoyDevice().apply {
            host = "127.0.0.1"
            port = peer.listen()
            devType = DeviceType.DEV_TV.type
        })
        await("connected") { OMNIEnjoyCast.INSTANCE.currentDevice?.fileControlPort == peer.bizPorts[1] }
    }

    /** Another app shares a file to this one. */
    private fun share() {
        val file = File(app.cacheDir, "shared.txt").apply { writeText("a shared file") }
        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).setType("text/plain")
        Robolectric.buildActivity(MainActivity::class.java, share).setup().also { screens += it }
    }

    private fun awaitArrival(files: PeerFileTransfer) {
        var arrived: File? = null
        await("file at the peer") { arrived = files.received.poll(); arrived != null }
        assertEquals("a shared file", arrived!!.readText())
        files.close()
    }

    private fun startMain(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }
        runMain(300)
        return main
    }

    private fun signIn() {
        backend.setSmsCode("246810")
        val login = LoginViewModel()
        login.setPhoneCode("13800000009")
        login.setVerificationCode("246810")
        login.onLogin()
        awaitMain { login.isLogin.value }
    }

    /**
     * Types the code on the code-entry screen (what the home tab's code card opens for request
     * 1005) and returns the result it ends with, for the main screen.
     */
    private fun enterCode(code: String): Intent {
        val request = Intent(app, ScanQrCodeActivity::class.java).putExtra("type", 0)
        val scan = Robolectric.buildActivity(ScanQrCodeActivity::class.java, request).setup().also { screens += it }
        scan.get().viewModel.setQrCodeNum(code)
        await("code-entry result") { scan.get().isFinishing }
        return shadowOf(scan.get()).resultIntent
    }

    private fun await(what: String, ms: Long = 10_000, c: () -> Boolean) = assertTrue("timed out waiting for $what", ScreenDriver.await(ms, c))
}
