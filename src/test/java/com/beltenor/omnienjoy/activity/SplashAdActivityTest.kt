package com.beltenor.omnienjoy.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.entity.LocalAdEntity
import com.beltenor.omnienjoy.utils.ADCacheUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * The older splash-ad screen: slot "0" shows the locally cached ad (ADCacheUtil keeps the backend's
 * ad list) with its skip count-down; another slot shows the ad SDK's splash ad; both go on to main.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class SplashAdActivityTest {
    @Test
    fun cachedAdAndSdkAdThenMain() {
        val backend = startBackend()
        backend.addAd(1, "Splash", "https://example.org/splash", 0x00AA55)
        try {
            val lists = fetchAdList()
            assertNull(lists[0])
            assertEquals("Splash", lists[1]!![0].adTitle)

            val local = Robolectric.buildActivity(SplashAdActivity::class.java, splash("0")).setup().get()
            assertEquals(View.VISIBLE, local.findViewById<View>(R.id.rlLocalAd)!!.visibility)
            val skip = local.findViewById<TextView>(R.id.tvCountDown)!!
            assertEquals(String.format(local.getString(R.string.txt_skip_hint), 5), skip.text.toString())
            awaitMain { (local.findViewById<ImageView>(R.id.ivLocalAD)!!.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == 0xFF00AA55.toInt() }
            AppStart.screenshot(local, File("target/screens").apply { mkdirs() }.resolve("older-SplashAdActivity.png"))
            skip.performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(local).nextStartedActivity.component!!.className)

            val sdk = Robolectric.buildActivity(SplashAdActivity::class.java, splash("7")).setup().get()
            val splashView = sdk.findViewById<ViewGroup>(R.id.splashView)!!
            awaitMain { splashView.childCount == 2 }
            splashView.getChildAt(1).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(sdk).nextStartedActivity.component!!.className)
        } finally {
            backend.clearAds()
        }
    }

    @Test
    fun cachedListWithoutSplashAdGoesToMain() {
        val backend = startBackend()
        backend.addAd(2, "Banner", "https://example.org/banner", 0x0055AA)
        try {
            fetchAdList()

            val local = Robolectric.buildActivity(SplashAdActivity::class.java, splash("0")).setup().get()
            assertEquals(MainActivity::class.java.name, shadowOf(local).nextStartedActivity?.component?.className)
        } finally {
            backend.clearAds()
        }
    }

    /** ADCacheUtil asks the backend for the ad list and caches it; its callback's two answers. */
    private fun fetchAdList(): List<List<LocalAdEntity>?> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lists = mutableListOf<List<LocalAdEntity>?>()
        ADCacheUtil.getInstance().getLocalAd(host, true) { lists += it }
        awaitMain { lists.size == 2 }
        return lists
    }

    private fun splash(slotId: String) =
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashAdActivity::class.java).putExtra("slotId", slotId)
}
