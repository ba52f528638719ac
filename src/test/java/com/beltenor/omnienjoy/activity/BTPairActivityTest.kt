package com.beltenor.omnienjoy.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.widget.TextView
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.utils.PermissionsListUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older pairing screen: for a PC, with control on, its main button turns control off. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class BTPairActivityTest {
    @Test
    fun turnsControlOff() {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(app).grantPermissions(*PermissionsListUtil.getBtPermissions())
        PreferenceUtils.applyBoolean("save_screen_recode", true)
        val intent = Intent(app, BTPairActivity::class.java).putExtra("isOpenControl", true).putExtra("isPC", true)
        val screen = Robolectric.buildActivity(BTPairActivity::class.java, intent).setup().get()
        AppStart.screenshot(screen, File("target/screens").apply { mkdirs() }.resolve("older-BTPairActivity.png"))
        assertEquals(screen.getString(R.string.txt_tips1), screen.findViewById<TextView>(R.id.tvTips1)!!.text.toString())
        val main = screen.findViewById<TextView>(R.id.tvImmediatelyPair)!!
        assertEquals(screen.getString(R.string.txt_close_control), main.text.toString())

        main.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(1004, shadowOf(screen).resultCode)
        assertEquals(0, shadowOf(screen).resultIntent.getIntExtra("isPair", -1))
        assertFalse(PreferenceUtils.getBoolean("save_screen_recode", true))
    }
}
