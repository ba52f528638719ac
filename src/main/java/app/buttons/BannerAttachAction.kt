/*
 * BannerAttachAction puts the loader's banner view into a FrameLayout, clearing the container's
 * children first. BannerDisposeAction returns a DisposableEffectHandler built from the same
 * holder. Both read the loader through a Ref.ObjectRef, so it can be set after the actions are
 * made.
 */
package app.buttons

import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.banner.IgrsBannerAdLoader as BannerAdLoader
import app.ui.callbacks.DisposableEffectHandler
import kotlin.jvm.internal.Ref

class BannerAttachAction( private val banner:Ref.ObjectRef<BannerAdLoader?>):(FrameLayout)->Unit{
    override fun invoke(container: FrameLayout) {
        val adView = banner.element?.bannerView
        adView?.let {
            container.removeAllViews()
            container.addView(adView)
        }
    }
}

class BannerDisposeAction(private val banner: Ref.ObjectRef<BannerAdLoader?>) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return DisposableEffectHandler(banner, 4)
    }
}
