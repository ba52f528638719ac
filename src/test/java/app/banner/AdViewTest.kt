package app.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import app.theme.AdState
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home screen's third-party banner: the backend's banner ad, rendered by the app's own native render. */
@RunWith(RobolectricTestRunner::class)
class AdViewTest {
    @Test
    fun bannerShowsTheAdAndCloses() {
        val backend = startBackend()
        backend.addAd(2, "Cast faster", "https://example.org/ad", 0x3366FF)
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val drawn = mutableStateOf(false)
            val adView = AdView(activity)
            activity.setContentView(adView)
            adView.setAdStatusCallback(AdState(drawn, null, mutableStateOf(false)))
            awaitMain { drawn.value }
            val title = adView.findViewById<TextView>(R.id.native_ad_title)!!
            assertEquals("Cast faster", title.text.toString())

            adView.findViewById<View>(R.id.native_ad_close)!!.performClick()
            assertEquals(0, (adView.getChildAt(0) as ViewGroup).childCount)
            adView.destroy()
            assertFalse(adView.childCount > 0)
        } finally {
            backend.clearAds()
        }
    }
}
