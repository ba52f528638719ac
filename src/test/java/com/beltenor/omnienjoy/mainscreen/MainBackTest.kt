package com.beltenor.omnienjoy.mainscreen

import android.app.Application
import app.startup.ApplicationInitializer
import com.beltenor.base.service.BaseServer
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Back on the main screen: the first press only warns, the second stops the main service and
 * closes the screen. The exit the handler posts 500 ms later would end this JVM, so the looper is
 * not run after the second press (its own class: no later test runs the looper either).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainBackTest {
    @Test
    fun secondBackStopsTheMainService() {
        val app = RuntimeEnvironment.getApplication()
        startBackend()
        P2PDiscoverHelper.getInstance().p2pManager = null
        ApplicationInitializer.initialize(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ScreenDriver.runMain(300)

        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        assertNull(shadowOf(app).nextStoppedService)

        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(BaseServer::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(main.isFinishing)
    }
}
