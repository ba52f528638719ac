package com.beltenor.omnienjoy.activity

import android.content.ClipboardManager
import android.view.View
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.startBackend
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The older onboarding: consent (agreement needed to go on), then the link page, then the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class ConsentPrivacyActivityTest {
    @Test
    fun agreementLeadsToTheLinkPageAndOnToMain() {
        startBackend()
        val consent = Robolectric.buildActivity(ConsentPrivacyActivity::class.java).setup().get()
        AppStart.screenshot(consent, File("target/screens").apply { mkdirs() }.resolve("older-ConsentPrivacyActivity.png"))
        consent.findViewById<View>(R.id.tvNext)!!.performClick()
        assertNull(shadowOf(consent).nextStartedActivity)

        consent.findViewById<View>(R.id.llCollection)!!.performClick()
        assertTrue(PreferenceUtils.getBoolean("data_burial_point", false))
        consent.findViewById<View>(R.id.llAgreement)!!.performClick()
        consent.findViewById<View>(R.id.tvNext)!!.performClick()
        val next = shadowOf(consent).nextStartedActivity
        assertEquals(GetModuleFileNameActivity::class.java.name, next.component!!.className)

        val links = Robolectric.buildActivity(GetModuleFileNameActivity::class.java, next).setup().get()
        AppStart.screenshot(links, File("target/screens/older-GetModuleFileNameActivity.png"))
        links.findViewById<View>(R.id.tvCopy)!!.performClick()
        val clipboard = links.getSystemService(ClipboardManager::class.java)!!
        assertEquals(links.getString(R.string.txt_link), clipboard.primaryClip!!.getItemAt(0).text.toString())
        links.findViewById<View>(R.id.tvNext)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(links).nextStartedActivity.component!!.className)
        assertTrue(links.isFinishing)
        assertTrue(PreferenceUtils.getBoolean(Constants.isShowLauncher, false))
    }
}
