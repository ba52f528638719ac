package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.theme.AdState
import com.anythink.splashad.api.ATSplashAd
import com.beltenor.omnienjoy.activity.LauncherActivity

/** The splash ad's view: an empty full-size layout that shows the splash ad once one has loaded. */
fun launcherAdView(activity: LauncherActivity, context: Context): View {
    val layout = FrameLayout(context)
    // -1 is MATCH_PARENT for both width and height.
    layout.layoutParams = ViewGroup.LayoutParams(-1, -1)
    val adState = AdState(activity, layout, null)
    // The ad state is kept on the launcher so its callbacks can reach it later.
    LauncherActivity.launcherCallback = adState
    // With no splash ad loaded, the empty layout is returned and nothing is shown.
    val splashAd = adState.splashAd as ATSplashAd?
    splashAd?.show(adState.context as Activity?, adState.container as FrameLayout?)
    return layout
}
