/*
 * Creates an AnyThink banner view, sets its placement and show config, and attaches it to the
 * container when one is given. The width passed on is the screen width minus left; it goes into
 * the view's local extras together with the given height. An IgrsNativeAdRender built with the
 * same height renders native ads. Loading starts at the end of init, and a loaded banner is handed
 * to adState.loadBanner; every other callback does nothing.
 */
package app.banner

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.theme.AdState

import com.anythink.banner.api.ATBannerAdListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError

class IgrsBannerAdLoader(context: Context, container: FrameLayout?, left : Int, height : Int, adState: AdState) {

    val container: ViewGroup? = container
    val bannerView = ATBannerView(context)
    init {
        bannerView.visibility = View.VISIBLE

        bannerView.setPlacementId("YOUR_BANNER_PLACEMENT_ID")
        val builder = ATShowConfig.Builder()
        builder.scenarioId("banner_ad_show_1")
        builder.showCustomExt("banner_ad_show_custom_ext")
        val nativeShowConfig = builder.build()
        bannerView.setShowConfig(nativeShowConfig)

        bannerView.setBannerAdListener(object : ATBannerAdListener {
            override fun onBannerLoaded() {
                adState.loadBanner(bannerView)
            }

            override fun onBannerFailed(adError: AdError?) {

            }

            override fun onBannerClicked(atAdInfo: ATAdInfo?) {

            }

            override fun onBannerShow(atAdInfo: ATAdInfo?) {

            }

            override fun onBannerClose(atAdInfo: ATAdInfo?) {

            }

            override fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?) {

            }

            override fun onBannerAutoRefreshFail(adError: AdError?) {

            }
        })

        container?.addView(bannerView)

        // A widthPixels of 1080 and a left of 200 give a width of 880.
        val width = context.resources.displayMetrics.widthPixels - left

        Log.d("IgrsBannerAd","w:$width,h:$height")

        val extra = HashMap<String, Any>()

        extra["key_width"] = width

        extra["key_height"] = height

        bannerView.setLocalExtra(extra)

        bannerView.setNativeAdCustomRender(IgrsNativeAdRender(context,height))

        // Loading starts only after the listener, extras and renderer are all set.
        bannerView.loadAd()
    }
}
