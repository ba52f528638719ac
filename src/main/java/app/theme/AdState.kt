package app.theme

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener

/**
 * An ad's state, in one of two roles.
 * The launcher's splash ad: the activity it shows over, the container it shows in and the
 * activity's splash listener; the AnyThink splash ad starts loading at once.
 * The home screen's banner ad: the flag that hides its loading hint, the main view model, and the
 * flag that hides the banner.
 */
class AdState(@JvmField var context: Any?, @JvmField var container: Any?, @JvmField var callback: Any?) {
    @JvmField
    var listener: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var splashAd: Any? = null

    init {
        val splashListener = callback as? ATSplashAdListener
        if (splashListener != null) {
            listener = splashListener
            target = context
            splashAd = ATSplashAd(context as Context, "YOUR_SPLASH_PLACEMENT_ID", splashListener).also { it.loadAd() }
        }
    }

    /** The banner has loaded, so its loading hint goes. */
    @Suppress("UNCHECKED_CAST")
    fun loadBanner(bannerView: View) {
        (context as MutableState<Boolean>).value = true
    }
}
