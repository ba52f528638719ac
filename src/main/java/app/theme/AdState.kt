package app.theme

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.LauncherAdCheck
import app.ui.callbacks.LauncherCloseAdCheck
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LauncherActivity
import kotlinx.coroutines.launch

/**
 * An ad's state, in one of two roles.
 * The launcher's splash ad: the activity it shows over, the container it shows in and the ad's
 * callback. It loads the AnyThink splash ad at once and shows it once loaded; the launcher goes on
 * when there is no ad, when the ad closes, or when the launcher's timeouts pass.
 * The home screen's banner ad: the flag that hides its loading hint, the main view model, and the
 * flag that hides the banner.
 */
class AdState(@JvmField var context: Any?, @JvmField var container: Any?, @JvmField var callback: Any?) : ATSplashAdListener {
    @JvmField
    var listener: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var splashAd: Any? = null

    init {
        val activity = context as? LauncherActivity
        if (activity != null) {
            listener = this
            target = activity
            splashAd = ATSplashAd(activity, "YOUR_SPLASH_PLACEMENT_ID", this).also { it.loadAd() }
            activity.lifecycleScope.launch { LauncherAdCheck(activity) }
        }
    }

    /** The banner has loaded, so its loading hint goes. */
    @Suppress("UNCHECKED_CAST")
    fun loadBanner(bannerView: View) {
        (context as MutableState<Boolean>).value = true
    }

    override fun onAdLoaded(isTimeout: Boolean) {
        Logger2.d("_LauncherActivity", "onAdLoaded")
        LauncherActivity.isAdLoaded = true
        (splashAd as ATSplashAd?)?.show(context as Activity?, container as FrameLayout?)
    }

    override fun onNoAdError(adError: AdError?) {
        Logger2.d("_LauncherActivity", "onNoAdError $adError")
        (target as LauncherActivity?)?.navigateToMain()
    }

    override fun onAdShow(atAdInfo: ATAdInfo?) {
        LauncherActivity.splashStartTime = System.currentTimeMillis()
        val activity = target as LauncherActivity? ?: return
        activity.lifecycleScope.launch { LauncherCloseAdCheck(activity) }
    }

    override fun onAdClick(atAdInfo: ATAdInfo?) {
    }

    override fun onAdDismiss(atAdInfo: ATAdInfo?) {
        LauncherActivity.isAdClosed = true
        (target as LauncherActivity?)?.navigateToMain()
    }
}
