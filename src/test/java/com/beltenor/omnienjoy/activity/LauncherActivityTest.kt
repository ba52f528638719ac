package com.beltenor.omnienjoy.activity

import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.ScreenDriver.click
import com.beltenor.omnienjoy.ScreenDriver.runMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: the first launch asks for the agreement; agreeing goes on to sign-in. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Test
    fun firstLaunchAgreeGoesToSignIn() {
        PreferenceUtils.applyBoolean("is_show_Agreement", false)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        runMain(3000)
        click(launcher.getString(R.string.txt_agree))
        assertTrue(PreferenceUtils.getBoolean("is_show_Agreement", false))
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("splash_into", 0))
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun agreedLaunchGoesOnWithoutAsking() {
        PreferenceUtils.applyBoolean("is_show_Agreement", true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        runMain(3000)
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
    }
}
