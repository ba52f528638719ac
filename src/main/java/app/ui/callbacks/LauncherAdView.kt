package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.theme.AdState
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LauncherActivity
import kotlinx.coroutines.launch

/** The splash ad's view: an empty full-size layout that shows the splash ad once one has loaded. */
fun launcherAdView(activity: LauncherActivity, context: Context): View {
    val layout = FrameLayout(context)
    layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val adState = AdState(activity, layout, LauncherSplashListener(activity))
    // The ad state is kept on the launcher so its callbacks can reach it later.
    LauncherActivity.launcherCallback = adState
    activity.lifecycleScope.launch { LauncherAdCheck(activity) }
    // With no splash ad loaded, the empty layout is returned and nothing is shown.
    val splashAd = adState.splashAd as ATSplashAd?
    if (splashAd?.isAdReady == true) {
        splashAd.show(adState.context as Activity?, adState.container as FrameLayout?)
    }
    return layout
}

/**
 * The launcher's splash listener: shows the ad once loaded and goes on when there is none or when
 * it closes. Once LauncherDisposer has cleared the ad state, it does nothing.
 */
class LauncherSplashListener(private val activity: LauncherActivity) : ATSplashAdListener {
    private fun adState(): AdState? = LauncherActivity.launcherCallback?.takeIf { it.callback === this }

    override fun onAdLoaded(isTimeout: Boolean) {
        val adState = adState() ?: return
        LauncherActivity.isAdLoaded = true
        (adState.splashAd as ATSplashAd?)?.show(adState.context as Activity?, adState.container as FrameLayout?)
    }

    override fun onNoAdError(adError: AdError?) {
        Logger2.d("_LauncherActivity", "onNoAdError $adError")
        if (adState() != null) activity.navigateToMain()
    }

    override fun onAdShow(atAdInfo: ATAdInfo?) {
        LauncherActivity.splashStartTime = System.currentTimeMillis()
        activity.lifecycleScope.launch { LauncherCloseAdCheck(activity) }
    }

    override fun onAdClick(atAdInfo: ATAdInfo?) {
    }

    override fun onAdDismiss(atAdInfo: ATAdInfo?) {
        LauncherActivity.isAdClosed = true
        if (adState() != null) activity.navigateToMain()
    }
}
