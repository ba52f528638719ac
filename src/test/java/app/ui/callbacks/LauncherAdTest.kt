package app.ui.callbacks

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.analytics.AnalyticsHolder
import app.analytics.RequestCallback
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.activity.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The splash ad on start, ads on and not a member: the backend's splash ad shows and closes, then
 * the launcher goes on; with no fill it goes on at once; a member (as the backend answers) sees no ad.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherAdTest {
    @Test
    fun splashAdShowsThenTheLauncherGoesOn() {
        val backend = startBackend()
        PreferenceUtils.applyBoolean("is_show_Agreement", true)
        PreferenceUtils.applyBoolean("is_show_ad", true)
        backend.addAd(1, "Splash", "https://example.org/splash", 0xFF6600)
        try {
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            awaitMain { adPicture(launcher.window.decorView) != null }
            assertNull(shadowOf(launcher).nextStartedActivity)
            awaitMain { launcher.isFinishing }
            assertEquals("LoginActivity", shadowOf(launcher).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))

            backend.clearAds()
            val noFill = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            awaitMain { noFill.isFinishing }
            assertNull(adPicture(noFill.window.decorView))
        } finally {
            backend.clearAds()
        }
    }

    @Test
    fun aMemberSeesNoSplashAd() {
        val backend = startBackend()
        PreferenceUtils.applyBoolean("is_show_Agreement", true)
        PreferenceUtils.applyBoolean("is_show_ad", true)
        backend.addAd(1, "Splash", "https://example.org/splash", 0xFF6600)
        backend.setSmsCode("135790")
        backend.setMember("13800000031", true)
        try {
            AnalyticsHolder.instance().loginphoneVerify(true, "13800000031", "135790", object : RequestCallback {
                override fun onSuccess(msg: String) {}
                override fun onError(message: String?) {}
            })
            awaitMain { AnalyticsHolder.session().isLoggedIn() }
            // The main screen's member query saves the backend's answer, which the launcher reads.
            AnalyticsHolder.instance().queryMember(true, null)
            awaitMain { PreferenceUtils.getString("save_member_info", "").isNotEmpty() }

            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            // No ad picture shows at any step on the way.
            awaitMain { assertNull(adPicture(launcher.window.decorView)); launcher.isFinishing }
            assertEquals("MainActivity", shadowOf(launcher).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        } finally {
            backend.clearAds()
        }
    }

    private fun adPicture(view: View): ImageView? = when {
        view is ImageView && view.drawable != null -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { adPicture(view.getChildAt(it)) }
        else -> null
    }
}
