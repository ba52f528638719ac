package app.buttons

import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.anythink.banner.api.ATBannerView
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.theme.OMNIEnjoyTheme

/** The home screen's third-party banner: the backend's banner ad, gone with the banner's container when it leaves the screen. */
@RunWith(RobolectricTestRunner::class)
class ShowThirdAdTest {
    @Test
    fun bannerShowsTheAdAndGoesWhenLeft() {
        val backend = startBackend()
        backend.addAd(2, "Cast faster", "https://example.org/ad", 0x3366FF)
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            val shown = mutableStateOf(true)
            val model = MainViewModel()
            activity.setContent { OMNIEnjoyTheme(model) { if (shown.value) ShowThirdAd(model) } }
            awaitMain { activity.findViewById<TextView>(R.id.native_ad_title) != null }
            val title = activity.findViewById<TextView>(R.id.native_ad_title)!!
            assertEquals("Cast faster", title.text.toString())
            val container = generateSequence(title.parent) { it.parent }.first { it is ATBannerView }.parent as ViewGroup

            shown.value = false
            awaitMain { container.childCount == 0 }
        } finally {
            backend.clearAds()
        }
    }
}
