package com.beltenor.omnienjoy.screens

import android.content.Intent
import app.ui.callbacks.AboutLinkCallback
import com.beltenor.omnienjoy.activity.AboutActivity
import com.beltenor.omnienjoy.activity.WebViewFullActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About's links: the EULA opens in the in-app browser, which shows the page and closes on back. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun eulaLinkOpensWebViewFull() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        AboutLinkCallback(about, 1).invoke()
        val next: Intent = shadowOf(about).nextStartedActivity
        assertEquals(WebViewFullActivity::class.java.name, next.component!!.className)
        assertEquals("https://docs.example/pages/EULA.html", next.getStringExtra("url"))

        val web = Robolectric.buildActivity(WebViewFullActivity::class.java, next).setup().get()
        web.onBackPressedDispatcher.onBackPressed()
        assertEquals(true, web.isFinishing)
    }
}
