package com.beltenor.omnienjoy.activity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.startup.ApplicationInitializer
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.peer.PeerDevice

/** The older code-entry screen: a typed code is looked up on the backend (signed in) and connects to the device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class ScanOrInputCodeActivityTest {
    @Test
    fun codeConnectsOrComesBackAsAnError() {
        val backend = startBackend()
        backend.setSmsCode("246810")
        val login = LoginViewModel()
        login.setPhoneCode("13800000019")
        login.setVerificationCode("246810")
        login.onLogin()
        awaitMain { login.isLogin.value }
        P2PDiscoverHelper.getInstance().p2pManager = null
        ApplicationInitializer.initialize(RuntimeEnvironment.getApplication())
        val peer = PeerDevice("PEER", DeviceType.DEV_TV.type)
        backend.addProjectionCode("123456", "127.0.0.1", peer.listen(), "PEER", DeviceType.DEV_TV.type, "TV")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        try {
            val screen = Robolectric.buildActivity(ScanOrInputCodeActivity::class.java).setup().get()
            AppStart.screenshot(screen, File("target/screens").apply { mkdirs() }.resolve("older-ScanOrInputCodeActivity.png"))
            screen.findViewById<EditText>(R.id.edtCode)!!.setText("123456")
            awaitMain { screen.isFinishing }
            assertEquals(0, shadowOf(screen).resultIntent.getIntExtra("errorCode", 0))
            assertEquals("123 456", shadowOf(screen).resultIntent.getStringExtra("connectCode"))
            awaitMain { OMNIEnjoyCast.INSTANCE.currentDevice?.devId == "PEER" }

            val wrong = Robolectric.buildActivity(ScanOrInputCodeActivity::class.java).setup().get()
            wrong.findViewById<EditText>(R.id.edtCode)!!.setText("654321")
            awaitMain { wrong.isFinishing }
            assertEquals(1, shadowOf(wrong).resultIntent.getIntExtra("errorCode", 0))
        } finally {
            OMNIEnjoyCast.INSTANCE.disconnectDevice(OMNIEnjoyCast.INSTANCE.currentDevice)
            peer.close()
        }
    }

    @Test
    fun backspaceAfterAGroupSpaceDeletesTheDigitBeforeIt() {
        val screen = Robolectric.buildActivity(ScanOrInputCodeActivity::class.java).setup().get()
        val field = screen.findViewById<EditText>(R.id.edtCode)!!
        val keyboard = field.onCreateInputConnection(EditorInfo())!!
        keyboard.commitText("12345", 1)
        assertEquals("123 45", field.text.toString())
        // The cursor just after the group space, then backspace.
        field.setSelection(4)
        keyboard.deleteSurroundingText(1, 0)
        assertEquals("124 5", field.text.toString())
        assertEquals(2, field.selectionEnd)
    }
}
