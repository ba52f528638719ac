package app.banner

import android.content.Context
import android.widget.FrameLayout
import app.theme.AdState
import com.beltenor.common.AndroidUtil

/**
 * The home screen's third-party banner: once it has the ad state, it loads an AnyThink banner into
 * itself, as wide as the screen less the 16 dp margins on both sides and 75 dp high.
 */
class AdView(context: Context) : FrameLayout(context) {
    private var loader: IgrsBannerAdLoader? = null

    fun setAdStatusCallback(adState: AdState) {
        loader = IgrsBannerAdLoader(context, this, AndroidUtil.dip2px(context, 32f), AndroidUtil.dip2px(context, 75f), adState)
    }

    fun destroy() {
        removeAllViews()
        loader?.bannerView?.destroy()
    }
}
