package com.beltenor.omnienjoy.base

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import app.cast.control.CastStateListener
import app.tcp.ClientHandler
import app.tcp.NettyClient
import app.tcp.TcpCallback
import app.tcp.TransportBase
import com.beltenor.transport.TcpStateCallback
import io.netty.buffer.Unpooled
import android.net.NetworkCapabilities
import app.startup.ApplicationInitializer
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.activity.AboutActivity
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.base.callback.IDeviceConnectStateCallback
import com.beltenor.omnienjoy.base.callback.IOECastStateCallback
import com.beltenor.omnienjoy.base.entity.ConnectError
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.ScreenDriver.runMain
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import stubs.peer.PeerDevice
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The casting core against the peer-device stand-in on loopback: connecting by IP and port, by QR
 * code and by the code the device shows, keeping the link, the peer's refusals, and a peer
 * connecting to the app's own server.
 */
@RunWith(RobolectricTestRunner::class)
class CastConnectTest {
    private val cast get() = OMNIEnjoyCast.INSTANCE
    private val events = CopyOnWriteArrayList<String>()
    private var allowIncoming = true
    private lateinit var peer: PeerDevice

    @Before
    fun setUp() {
        // No Wi-Fi P2P on this machine: Robolectric's WifiP2pManager channel is not wired.
        P2PDiscoverHelper.getInstance().p2pManager = null
        ApplicationInitializer.initialize(RuntimeEnvironment.getApplication())
        cast.setDeviceConnectStateCallback(object : IDeviceConnectStateCallback {
            override fun onDeviceStartConnect(device: OMNIEnjoyDevice) {}
            override fun onDeviceConnecting(device: OMNIEnjoyDevice, progress: Int, connectType: Int) {}
            override fun onAuthResultNotify(code: Int, msg: String) {}
            override fun onToConnectHot(device: OMNIEnjoyDevice, connectType: Int, type: String) {}
            override fun onDeviceConnected(device: OMNIEnjoyDevice, reason: Int): Boolean {
                events += "connected:${device.devId}"
                return allowIncoming
            }
            override fun onDeviceConnectFail(errorCode: Int, msg: String) {
                events += "fail:$errorCode:$msg"
            }
            override fun onDeviceInfoChange(device: OMNIEnjoyDevice) {}
            override fun onDeviceDisconnect(device: OMNIEnjoyDevice?) {}
        })
        cast.setOECastStateStateCallback(object : IOECastStateCallback {
            override fun hasA2dpSink() = false
            override fun onCastStart(device: OMNIEnjoyDevice?, castEntity: MirrorCastEntity?) {}
            override fun onCastSuccess(device: OMNIEnjoyDevice?) {}
            override fun onOpenDrawOverlays(device: OMNIEnjoyDevice?) {}
            override fun onCastFila(device: OMNIEnjoyDevice?, failCode: Int, failMsg: String) {}
            override fun onScreenOn() {}
            override fun onScreenOff() {}
            override fun onScreenUnlock() {}
            override fun onScreenLock() {}
            override fun onScreenVisible(type: Int) {}
            override fun onVipExpires(remainDays: Int) {
                events += "vip:$remainDays"
            }
        })
        peer = PeerDevice("PEER", DeviceType.DEV_TV.type)
    }

    @After
    fun tearDown() {
        cast.disconnectDevice(cast.currentDevice)
        runMain(1500)
        peer.close()
    }

    @Test
    fun connectsByIpAndPort() {
        cast.connectDevice(tv(peer.listen()))
        await("connected") { "connected:PEER" in events }
        val check = peer.await(0, 5000)!!
        assertEquals(1, check.getInt("msgType"))
        assertEquals(OMNIEnjoyCast.fileDataPort, check.getJSONObject("payload").getJSONArray("bizPorts").getInt(0))
        assertEquals(peer.bizPorts[1], cast.currentDevice!!.fileControlPort)
    }

    @Test
    fun connectsByQrCode() {
        val port = peer.listen()
        onNetwork()
        var result = -1
        cast.connectByQRCode("https://cast.example/omnienjoy/app.html?protocol=omnienjoy&devType=2&ip=127.0.0.1&port=$port&devId=PEER&verCode=1") { code, _ -> result = code }
        await("connected") { "connected:PEER" in events }
        assertEquals(0, result)

        var unknown = -1
        cast.connectByQRCode("https://example.org/?protocol=omnienjoy") { code, _ -> unknown = code }
        assertEquals(1, unknown)
    }

    @Test
    fun connectsByTheCodeTheDeviceShows() {
        val backend = startBackend()
        backend.setSmsCode("246810")
        val login = LoginViewModel()
        login.setPhoneCode("13800000009")
        login.setVerificationCode("246810")
        login.onLogin()
        awaitMain { login.isLogin.value }
        backend.addProjectionCode("123456", "127.0.0.1", peer.listen(), "PEER", DeviceType.DEV_TV.type, "TV")
        onNetwork()
        cast.connectByPinCode("123456")
        await("connected") { "connected:PEER" in events }
    }

    @Test
    fun reconnectsWhenHeartbeatsStop() {
        cast.connectDevice(tv(peer.listen()))
        await("connected") { "connected:PEER" in events }
        peer.sys.clear()
        peer.dropHeartbeats = true
        await("link closed", 15_000) { peer.linkCount() == 0 }
        peer.dropHeartbeats = false
        await("handshake again", 10_000) { peer.sys.any { it.optInt("retry") == 1 } }
        await("connected again") { events.count { it == "connected:PEER" } >= 2 }
    }

    @Test
    fun reportsThePeersRefusals() {
        val port = peer.listen()
        peer.checkStatus = 102
        cast.connectDevice(tv(port))
        await("refused") { events.isNotEmpty() }
        assertEquals(fail(ConnectError.CONNECT_REFUSE), events.last())

        runMain(1500)
        events.clear()
        peer.checkStatus = 201
        cast.connectDevice(tv(port))
        await("vip") { "vip:201" in events }
    }

    @Test
    fun expiredMembershipPromptsToLogIn() {
        // The app's own cast-state listener, as ConnectManager registers it, under a screen of the app.
        cast.setOECastStateStateCallback(CastStateListener.lazyInstance)
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        peer.checkStatus = 201
        cast.connectDevice(tv(peer.listen()))
        await("prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.txt_vip_expired_title), prompt.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(app.getString(R.string.txt_vip_expired_content), prompt.findViewById<TextView>(R.id.tvMsg)!!.text.toString())
        prompt.findViewById<View>(R.id.tvSure)!!.performClick()
        assertTrue(screen.isFinishing && !prompt.isShowing)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun handshakeErrors() {
        val port = peer.listen()
        peer.handshakeState = 3
        cast.connectDevice(tv(port))
        await("refused") { events.isNotEmpty() }
        assertEquals(fail(ConnectError.CONNECT_REFUSE_CMD0), events.last())

        runMain(1500)
        events.clear()
        peer.handshakeState = 2
        cast.connectDevice(tv(port))
        await("cancelled") { events.isNotEmpty() }
        assertEquals(fail(ConnectError.TYPE_TCP_CANCEL), events.last())

        runMain(1500)
        events.clear()
        peer.close()
        cast.connectDevice(tv(port))
        await("unreachable") { events.isNotEmpty() }
        assertEquals(fail(ConnectError.TYPE_NOT_SAME_LAN), events.last())
    }

    @Test
    fun acceptsAnIncomingConnection() {
        peer.connectTo("127.0.0.1", OMNIEnjoyCast.transportPort)
        await("connected") { "connected:PEER" in events }
        val answer = peer.await(0, 5000)!!
        assertEquals(2, answer.getInt("msgType"))
        assertEquals(0, answer.getJSONObject("payload").getInt("status"))
        assertEquals("PEER", cast.currentDevice!!.devId)
    }

    @Test
    fun aSysMessageWithoutItsCmdDoesNotCorruptTheFramesAfterIt() {
        val custom = CopyOnWriteArrayList<String>()
        val client = NettyClient()
        client.callback = object : TcpCallback {
            override fun stateChange(devId: String?, devIp: String?, version: Int, state: TcpStateCallback.StateEnum?, reason: Int, forced: Boolean) {}
            override fun rev_msg(devId: String?, type: Byte, data: ByteArray?) {}
            override fun rev_custom_msg(devId: String?, type: Byte, data: ByteArray?) { custom += String(data!!) }
            override fun sendSuccess(type: Byte, data: ByteArray?) {}
        }
        val handler = ClientHandler(client)
        fun frame(type: Int, body: String) = byteArrayOf(type.toByte()) + TransportBase.intToBytes(body.length) + body.toByteArray()
        // The SYS message and a custom message arrive in one read: the SYS error drops both; the
        // next read's custom message is the one delivered.
        handler.onBytesReceived(Unpooled.wrappedBuffer(frame(16, "{\"state\":1}") + frame(18, "{\"n\":1}")))
        handler.onBytesReceived(Unpooled.wrappedBuffer(frame(18, "{\"n\":2}")))
        client.destroy()
        assertEquals(listOf("{\"n\":2}"), custom)
    }

    private fun onNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    private fun fail(error: ConnectError) = "fail:${error.errorType}:${error.errorMsg}"

    private fun tv(port: Int) = OMNIEnjoyDevice().apply {
        host = "127.0.0.1"
        this.port = port
        devType = DeviceType.DEV_TV.type
    }

    private fun await(what: String, ms: Long = 10_000, c: () -> Boolean) = assertTrue("timed out waiting for $what; events: $events", ScreenDriver.await(ms, c))
}
